/*
 * Shows the platform's customer-service article. initData sets a fixed title, sends a GET request
 * for the "custservice" article and shows a loading indicator. getCustServiceHandle dismisses that
 * indicator when the response arrives. On code "1" it parses the response data as JSON and
 * replaces the title and body with its "Title" and "Contents" fields; any other code shows the
 * server message as a toast. The content view must be assigned in initViews before a response can
 * arrive, since the handler writes to it.
 */
package com.calmenia.health.activity.my;

import android.os.Bundle;
import android.widget.TextView;

import com.bh.bhhttplib.model.BaseModel;
import com.bh.bhhttplib.model.PostModel;
import com.calmenia.health.R;
import com.calmenia.health.base.BaseActivity;
import com.calmenia.health.http.UrlConstant;
import com.calmenia.health.http.handle.CommenResponHandler;
import com.calmenia.health.ui.myview.LoadingView;
import com.calmenia.health.util.CommonUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerServiceActivity extends BaseActivity
{
    /**
     * Body text view, filled only from the "Contents" field of a successful response.
     */
    private TextView content;
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_customerservice);
    }
    
    @Override
    public void initViews()
    {
        content = (TextView)findView(R.id.content);
    }
    
    @Override
    public void initData()
    {
        // Placeholder title, shown until a successful response overwrites it with the server's
        // "Title".
        title.setText("平台客服");
        getCustService();
    }
    
    /**
     * The type "custservice" goes into the JSON entity and "platarticle" into the action;
     * CommenResponHandler passes the parsed result to getCustServiceHandle.
     */
    private void getCustService()
    {
        String url = UrlConstant.MY_CUSTSERVICE_URL;
        PostModel pitem = new PostModel();
        Bundle bundle = new Bundle();
        bundle.putString("type", "custservice");
        pitem.setJsonEntity(bundle);
        pitem.setAction("platarticle");
        _Client.bhGet(context, url, pitem, new CommenResponHandler(context, getCustServiceHandle));
        // The indicator is shown right after the request is issued; getCustServiceHandle.onSuccess
        // dismisses it before looking at the result.
        LoadingView.showLoadingMessage(context);
    }
    
    private CommenResponHandler.ResultHandle getCustServiceHandle = new CommenResponHandler.ResultHandle()
                                              {
                                                  public void onSuccess(String result, BaseModel mode)
                                                  {
                                                      LoadingView.dismiss();
                                                      // "1" is the success code; calling equals on the
                                                      // literal keeps a null code from throwing and sends
                                                      // it to the toast branch.
                                                      if ("1"
                                                              .equals(mode.getCode()))
                                                      {
                                                          String dataStr = mode.getData();
                                                          try
                                                          {
                                                              JSONObject text = new JSONObject(dataStr);
                                                              title.setText(text.getString("Title"));
                                                              content.setText(text.getString("Contents"));
                                                          }
                                                          catch (JSONException e)
                                                          {
                                                              e.printStackTrace();
                                                          }
                                                      }
                                                      else
                                                      {
                                                          CommonUtil.toast(context, mode.getMsg());
                                                      }
                                                  }
                                              };
}
