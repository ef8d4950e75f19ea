package com.obvinix.videoconverter.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.obvinix.videoconverter.R
import com.obvinix.videoconverter.main.MainActivity
import unnamed.SupportedWebsites

/**
 * Tab 0: a grid of the supported websites. Tapping one opens its home page in the in-app
 * browser (MainActivity.showWebPage, which loads SupportedWebsites.websiteUrls[index]).
 */
class HomeFragment : Fragment() {

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val list = RecyclerView(inflater.context)
        list.layoutManager = GridLayoutManager(inflater.context, 4)
        list.adapter = WebsiteAdapter()
        return list
    }

    private inner class WebsiteAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            val view = LayoutInflater.from(parent.context).inflate(R.layout.item_website, parent, false)
            view.layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT
            return object : RecyclerView.ViewHolder(view) {}
        }

        override fun getItemCount(): Int = SupportedWebsites.websiteNames.size

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val view = holder.itemView
            view.findViewById<ImageView>(R.id.item_website_icon)
                .setImageResource(SupportedWebsites.getWebsiteIcons()[position])
            view.findViewById<TextView>(R.id.item_website_name).text =
                SupportedWebsites.websiteNames[position]
            view.setOnClickListener {
                (requireActivity() as MainActivity).showWebPage(holder.bindingAdapterPosition, null)
            }
        }
    }
}
