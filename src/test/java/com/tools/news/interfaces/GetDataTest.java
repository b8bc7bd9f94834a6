/*
 * Calls GetData against the server that the test base reaches through its HTTP proxy and checks
 * the answers by value. The checks cover classification lists, the paging of lists, and the
 * mapping of one raw JSON page onto Post fields. Ids that match nothing must give empty lists or
 * null. The last test points the proxy at port 1, where the connection fails, and expects null,
 * empty lists or an empty string with no exception. Its finally block restores the port for later
 * tests.
 */
package com.tools.news.interfaces;

import static java.util.stream.Collectors.joining;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tools.news.AppTestBase;
import com.tools.news.bean.Jokes;
import com.tools.news.bean.Post;
import com.tools.news.bean.Video;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

/** J22 and the rules of GetData: paging, ids, parsing, and a server that is down. */
public class GetDataTest extends AppTestBase {

    @Test
    public void mainCommentsAndClassificationsAreTheServersData() throws Exception {
        GetData data = new GetData(context());
        // Each classification comes back as "id:name"; post and video classifications are separate
        // lists.
        assertEquals(Arrays.asList("1:要闻", "2:科技", "3:视频"), data.getPostClassifications());
        assertEquals(Arrays.asList("4:搞笑", "5:萌宠"), data.getVideoClassifications());
        // Fetches the same page directly, so the expected values come from the server's JSON and
        // are not written into the test.
        JSONArray sent = new JSONArray(new String(new URL("http://api.newsapp.example/api/mh/getComment.php?page=1&limit=2")
                .openStream().readAllBytes(), StandardCharsets.UTF_8));
        List<Post> posts = data.getMainCommentList(1, 2);
        assertEquals(2, posts.size());
        for (int i = 0; i < 2; i++) {
            JSONObject o = sent.getJSONObject(i);
            Post p = posts.get(i);
            // Joining four raw fields and four parsed ones checks in one assert that, in the
            // server's order, commentid maps to post_id, title to post_title, abstract to
            // post_content and commentNumber to post_addPraise.
            assertEquals(o.getString("commentid") + o.getString("title") + o.getString("abstract") + o.getString("commentNumber"),
                    p.getPost_id() + p.getPost_title() + p.getPost_content() + p.getPost_addPraise());
        }
    }

    @Test
    public void pagesAndIdsReachTheServer() {
        GetData data = new GetData(context());
        // The arguments are page, limit and classification id. The ids are joined with spaces so
        // that a whole list compares as one string.
        assertEquals("103 104", data.getClassificationPostListById(1, 2, 1).stream().map(Post::getPost_id).collect(joining(" ")));
        assertEquals("4 5 6", data.getJokesList(1, 3).stream().map(Jokes::getId).collect(joining(" ")));
        List<Video> videos = data.getVideoPostListById(1, 2, 3);
        assertEquals("303 http://video.newsapp.example/303.mp4", videos.get(0).getVideo_id() + " " + videos.get(0).getVideo_url());
        // This page holds a single video, fewer than the limit of 2, so a short page comes back as
        // it is.
        assertEquals(1, videos.size());
        // An unknown id gives empty lists and a null detail; none of these calls throws.
        assertTrue(data.getClassificationPostListById(0, 15, 999).isEmpty());
        assertTrue(data.getCommentList(0, 15, "999").isEmpty());
        assertNull(data.getMakeComplaintsInfoById("999"));
        assertEquals("地铁新线今日开通", data.getMakeComplaintsInfoById("101").getPost_title());
    }

    @Test
    public void serverDownGivesEmptyAnswers() {
        // Keeps the base's proxy port so that the finally block can put it back.
        String port = System.getProperty("http.proxyPort");
        System.setProperty("http.proxyPort", "1");
        try {
            GetData data = new GetData(context());
            assertNull(data.getMainClassifyJson());
            assertTrue(data.getMainClassify(null).isEmpty());
            assertTrue(data.getHotCommentList(0, 15).isEmpty());
            assertTrue(data.getVideoList(0, 10, 4).isEmpty());
            assertTrue(data.getPostClassifications().isEmpty());
            assertNull(data.getMakeComplaintsInfoById("101"));
            // Posting a comment to an unreachable server yields an empty string.
            assertEquals("", data.postUserComment(new HashMap<String, String>()));
        } finally {
            System.setProperty("http.proxyPort", port);
        }
    }
}
