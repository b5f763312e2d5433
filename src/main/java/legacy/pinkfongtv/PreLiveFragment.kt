/*
 * Shows a fixed list of subscription SKUs, and tapping a row sends a Google subscription purchase
 * request to the ProductViewModelImpl shared with the host activity. onCreateView inflates the
 * layout and fills the four lateinit view fields, then onViewCreated calls setUpViews, which needs
 * those fields, so this order must hold. setUpViews wires the list, sets the pre-live switch from
 * useCase.isPreLive(), and attaches listeners to the switch and both buttons.
 */
package legacy.pinkfongtv

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import kr.co.sysavan.pinkfongid.membership.data.request.PurchaseRequest
import kr.co.sysavan.ssgamelib.R

class PreLiveFragment : Fragment() {
    companion object

    private val skuItems = listOf(
        LegacyAdapter.Item("pinkfongtv.ko.1month_sspromo"),
        LegacyAdapter.Item("pinkfongtv.ko.1year_subscription"),
        LegacyAdapter.Item("pinkfongtv.ko.1month.pinkfong")
    )

    /**
     * Scoped to the host activity, so other fragments of the same activity get this same instance.
     */
    val viewModel: ProductViewModelImpl by activityViewModels()

    /**
     * Assigned in onCreateView, and reading any of these four earlier throws
     * UninitializedPropertyAccessException.
     */
    lateinit var legacyListView: RecyclerView
    lateinit var preLiveSwitchView: SwitchCompat
    lateinit var rgTokenBtnView: Button
    lateinit var accessTokenBtnView: Button

    /**
     * Lazy because requireContext throws until the fragment is attached, so the lookup waits for
     * first access.
     */
    private val clipboardManager by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    /**
     * Built with the fragment, but the lambda calls requireActivity only when a row is tapped.
     */
    private val adapter = LegacyAdapter { item ->
        // 12: no old receipt, subscription type (the Kotlin defaults).
        val request = PurchaseRequest.Google.Subs(requireActivity(), item.sku, null, 12)
        viewModel.requestPurchase(request)
    }

    private fun setUpViews(view: View) {
        legacyListView.adapter = adapter
        legacyListView.layoutManager = LinearLayoutManager(requireContext())

        // The checked state is set before the listener is attached, so restoring it does not fire
        // the listener.
        preLiveSwitchView.isChecked = viewModel.useCase.isPreLive()
        preLiveSwitchView.setOnCheckedChangeListener(PreLiveCheckListener(this))

        rgTokenBtnView.setOnClickListener(RgTokenCopyListener(this, viewModel))
        accessTokenBtnView.setOnClickListener(LaunchClickListener(this))

        // The adapter outlives the view, so clearing first stops recreated views from listing the
        // SKUs twice.
        adapter.items.clear()
        adapter.items.addAll(skuItems)
        // The whole list was replaced, so a full refresh is used instead of per-item
        // notifications.
        adapter.notifyDataSetChanged()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_hidden_for_ptv, container, false)

        legacyListView = view.findViewById(R.id.legacy_list)
        preLiveSwitchView = view.findViewById(R.id.pre_live_switch)
        rgTokenBtnView = view.findViewById(R.id.rg_token)
        accessTokenBtnView = view.findViewById(R.id.access_token)

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setUpViews(view)
    }

    /**
     * Shows the items list as SKU text rows and passes each tapped item to onItemClick.
     */
    class LegacyAdapter(private val onItemClick: (Item) -> Unit) :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        class LegacyViewHolder(val view: View, val onClick: (Item) -> Unit) :
            RecyclerView.ViewHolder(view) {
            val skuText = view.findViewById<TextView>(R.id.sku)
        }

        val items = arrayListOf<Item>()

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            (holder as LegacyViewHolder).apply {
                val item = items[position]
                skuText.text = item.sku
                // Holders are recycled, so each bind replaces the listener to point at the item
                // now at this position.
                itemView.setOnClickListener { onClick(item) }
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            return LegacyViewHolder(
                LayoutInflater.from(parent.context)
                    .inflate(R.layout.content_legacy_item_for_ptv, parent, false),
                onItemClick
            )
        }

        override fun getItemCount(): Int {
            return items.size
        }

        /**
         * The three SKU entries above keep the default type "subs".
         */
        data class Item(val sku: String, val type: String = "subs")
    }
}
