/*
 * Sends GlobalSearchReq to the search endpoint through ApiClient, which builds a new Service per
 * call, and reports both outcomes through one lambda.
 */
package i3

import com.chat.base.entity.GlobalSearch
import com.chat.base.entity.GlobalSearchReq
import com.chat.base.net.ApiClient
import io.reactivex.rxjava3.core.Observable
import retrofit2.http.Body
import retrofit2.http.POST

/** Global message search; the result reaches iResult(code, msg, data) on the main thread. */
object SearchApi {
    interface Service {
        @POST("search/global")
        fun search(@Body req: GlobalSearchReq): Observable<GlobalSearch>
    }

    fun search(req: GlobalSearchReq, iResult: (Int, String?, GlobalSearch?) -> Unit) {
        ApiClient.request(ApiClient.create(Service::class.java).search(req), object : ApiClient.Result<GlobalSearch> {
            // Success is reported as code 200 with an empty message. A failure passes ApiClient's
            // code, which is 0 without an HTTP answer, and null data.
            override fun onSuccess(result: GlobalSearch) = iResult(200, "", result)
            override fun onFail(code: Int, msg: String?) = iResult(code, msg, null)
        })
    }
}
