/*
 * Saves posts through one PostHelper and reads them back with getPostList, comparing post ids in
 * the order that the WHERE text asks for. post() builds a Post with only its id and property set.
 * ids() flattens a result to its ids so that a whole list compares as one string. History rows
 * carry the property "collection" and favourites carry "add".
 */
package com.tools.news.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tools.news.AppTestBase;
import com.tools.news.bean.Post;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** PostHelper's rules behind 阅读历史 and 我的收藏, read with PostListActivity's WHERE texts. */
public class PostHelperTest extends AppTestBase {

    private final PostHelper helper = new PostHelper(context());

    private static Post post(String id, String property) {
        Post p = new Post();
        p.setPost_id(id);
        p.setPost_property(property);
        return p;
    }

    private List<String> ids(String where) {
        List<String> ids = new ArrayList<String>();
        for (Post p : helper.getPostList(where)) {
            ids.add(p.getPost_id());
        }
        return ids;
    }

    @Test
    public void historyHoldsOneRowPerPostNewestFirst() {
        // Ids 1 and "it's" are saved twice, and "it's" also checks that an id containing a single
        // quote survives saving and lookup.
        for (String id : new String[] { "1", "2", "1", "it's", "it's" }) {
            helper.saveHistoryPost(post(id, "collection"));
        }
        // Trace: the saves run 1, 2, 1, it's, it's. Each post keeps one row, placed by its last
        // save, so newest first gives it's, then 1, then 2.
        assertEquals("[it's, 1, 2]", ids("post_property='collection' order by _id DESC").toString());
    }

    @Test
    public void favouriteTogglesPerPostAndLeavesHistory() {
        helper.saveHistoryPost(post("1", "collection"));
        // A first favourite save returns true.
        assertTrue(helper.saveAddPost(post("1", "add")));
        assertTrue(helper.saveAddPost(post("2", "add")));
        helper.saveHistoryPost(post("1", "collection"));
        // The history save in between adds no "add" row.
        assertEquals("[1, 2]", ids("post_property='add' order by _id").toString());
        // Saving an existing favourite again returns false and removes it, leaving only post 2.
        assertFalse(helper.saveAddPost(post("1", "add")));
        assertEquals("[2]", ids("post_property='add' order by _id").toString());
        // History still holds one row for post 1 after two saves and the favourite's add and
        // removal.
        assertEquals("[1]", ids("post_property='collection' order by _id DESC").toString());
    }
}
