/*
 * Lists every channel from channels() with its help text, one row each, in the order channels()
 * returns them.
 */
package cn.m4399.single;

import android.widget.ArrayAdapter;
import android.widget.ListView;

import cn.m4399.single.basic.Channel;
import cn.m4399.single.support.Res;

import java.util.ArrayList;
import java.util.List;

/**
 * 充值渠道的帮助页
 */
public class HelpFragment extends BaseFragment {
    @Override
    protected int getLayoutId() {
        return Res.layout("m4399single_pay_fragment_channel_faq");
    }

    @Override
    protected void initViews() {
        List<String> helps = new ArrayList<>();
        for (Channel channel : channels().channels()) {
            // Each row is the channel name, a line break, then its help text, shown in the plain
            // item layout.
            helps.add(channel.name + "\n" + channel.help);
        }
        ListView list = findView(Res.id("m4399single_pay_channel_info_list"));
        list.setAdapter(new ArrayAdapter<>(getActivity(), Res.layout("m4399single_pay_item_channel_faq"), helps));
    }
}
