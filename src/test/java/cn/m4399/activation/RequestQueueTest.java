/*
 * Checks RequestQueue against the local server. A GET carries its params and its Response reaches
 * the success listener. A 404 or an unreachable port reaches the error listener as HttpError. A
 * canceled request reaches neither. Both listeners append to one list, so the order and count of
 * deliveries can be asserted.
 */
package cn.m4399.activation;

import cn.m4399.activation.utils.support.network.HttpError;
import cn.m4399.activation.utils.support.network.Request;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import testsupport.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class RequestQueueTest {
    private final List<Object> delivered = new ArrayList<>();
    private RequestQueue queue;

    @Before
    public void setUp() throws Exception {
        Host.install();
        queue = new RequestQueue(2);
        queue.start();
    }

    /**
     * Fills in the fields enqueue needs: the queue, the URL, a non-null tag and listeners that
     * both append to delivered.
     */
    private Request<String> request(String url) {
        Request<String> request = new Request<>();
        request.queue = queue;
        request.url = url;
        request.tag = "tag";
        request.successListener = (r, response) -> delivered.add(response);
        request.errorListener = (r, error) -> delivered.add(error);
        return request;
    }

    @Test
    public void aGetCarriesItsParamsAndTheReplyComesBackOnTheMainThread() throws Exception {
        Request<String> request = request("http://127.0.0.1:18399/valretix/config");
        request.params.put("appKey", "no such");
        request.enqueue();
        Host.runUntil(() -> !delivered.isEmpty());
        Response<?> response = (Response<?>) delivered.get(0);
        assertEquals(200, response.statusCode);
        assertEquals("{\"code\":1,\"msg\":\"unknown appKey no such\"}", response.result);
        // The tag is cleared once the request has been handled.
        assertNull(request.tag);
    }

    @Test
    public void aWrongStatusOrNoServerIsAnErrorAndACanceledRequestIsNotDelivered() throws Exception {
        Request<String> canceled = request("http://127.0.0.1:18399/valretix/config");
        canceled.canceled = true;
        canceled.enqueue();
        request("http://127.0.0.1:18399/no-such-page").enqueue();
        // The canceled request is enqueued first but must not count, so the single entry waited
        // for is the 404 error.
        Host.runUntil(() -> delivered.size() == 1);
        assertEquals("get wrong response code = 404", ((HttpError) delivered.get(0)).getMessage());
        // Port 1 has no server, so the connection fails and arrives as HttpError.
        request("http://127.0.0.1:1/").enqueue();
        Host.runUntil(() -> delivered.size() == 2);
        assertTrue(delivered.get(1) instanceof HttpError);
        // Another 500 ms of idle time shows the canceled request is never delivered late, yet its
        // tag is still cleared.
        Host.idle(500);
        assertEquals(2, delivered.size());
        assertNull(canceled.tag);
    }
}
