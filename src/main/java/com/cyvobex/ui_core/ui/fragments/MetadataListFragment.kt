/*
 * Lists the metadata of one Content item as key-value rows in a vertical RecyclerView. newInstance
 * stores the Content as a Parcelable under "args_metadata", and onCreate reads it back, throwing
 * IllegalArgumentException if it is absent. onViewCreated then builds the rows and attaches the
 * adapter with a custom divider.
 */
package com.cyvobex.ui_core.ui.fragments

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.dialog2.ui.R
import com.cyvobex.ott.app_core.model.Content
import com.cyvobex.ott.app_core.model.KeyValue
import com.cyvobex.ui_core.ui.adapter.MetadataAdapter

open class MetadataListFragment : Fragment() {

    protected lateinit var content: Content;

    companion object {

        fun newInstance(content: Content): MetadataListFragment {
            val bundle = Bundle()
            val fragment = MetadataListFragment()
            bundle.putParcelable("args_metadata", content)
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_metadata_list, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Skipped when there is no context, which leaves the list without an adapter.
        context?.let({ setupRecyclerView(it) })
    }

    private fun setupRecyclerView(context: Context) {

        val adapter = MetadataAdapter(buildMetadataList())
        val itemDecoration = DividerItemDecoration(context, DividerItemDecoration.VERTICAL)
        // If the drawable cannot be loaded, the decoration keeps its default divider.
        ContextCompat.getDrawable(context, R.drawable.metadata_divider)?.let { itemDecoration.setDrawable(it) }

        with(requireView().findViewById<RecyclerView>(R.id.recyclerMetadata)) {
            layoutManager = LinearLayoutManager(context)
            this.adapter = adapter
            addItemDecoration(itemDecoration)
        }
    }

    /**
     * The author row comes first and only when the author is neither null nor empty. The tags
     * follow in their own order. For example, author "A" with two tags gives three rows, while no
     * author and null tags give an empty list.
     */
    open fun buildMetadataList(): List<KeyValue> {
        val list = ArrayList<KeyValue>()
        if(!TextUtils.isEmpty(content.author)) {
            list.add(KeyValue(getString(R.string.metadata_author), content.author))
        }

        content.tags?.let { list.addAll(it) }

        return list
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Runs before onViewCreated, so content is set by the time buildMetadataList reads it.
        content = arguments?.getParcelable<Content>("args_metadata") ?: throw IllegalArgumentException("Metadata Content must not be null")
    }

}
