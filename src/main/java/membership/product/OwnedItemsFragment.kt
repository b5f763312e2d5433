/*
 * Lists the view model's products, with a confirmation dialog on each row, and wires buttons for
 * token copying, launching, deleting all owned items and a pre-live switch. onCreate builds the
 * adapter and subscribes to mutableProducts, onCreateView inflates the layout and finds the views,
 * and onViewCreated attaches the adapter and listeners. A row's click passes from the adapter
 * through its view holder's onClick to onDeleteClickListener, which confirms before handing the
 * item on.
 */
package membership.product

import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.widget.SwitchCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.activityViewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import legacy.pinkfongtv.LaunchClickListener
import legacy.pinkfongtv.RgTokenCopyListener
import kr.co.sysavan.ssgamelib.R

class OwnedItemsFragment : Fragment() {
    /**
     * Scoped to the hosting activity, so other fragments of that activity share the same view
     * model state.
     */
    val viewModel: ProductViewModelImpl by activityViewModels()
    /**
     * requireContext is called only when a row is clicked, so this lambda can be created before
     * the fragment is attached.
     */
    private val onDeleteClickListener: (OwnedItemsAdapter.Item) -> Unit = { item ->
        requireContext().let { context ->
            AlertDialog.Builder(context)
                .apply {
                    setMessage("${item.sku}를 삭제하시겠습니까??")
                    setNegativeButton("취소", DismissListener())
                    // Confirming hands the chosen item and this fragment to SkuPurchaseListener.
                    setPositiveButton("삭제", SkuPurchaseListener(item, this@OwnedItemsFragment))
                }.create().show()
        }
    }
    lateinit var listAdapter: OwnedItemsAdapter

    private lateinit var ncItemListView: RecyclerView
    private lateinit var rgTokenBtnView: Button
    private lateinit var accessTokenBtnView: Button
    private lateinit var preLiveSwitchView: SwitchCompat
    private lateinit var ownedItemDeleteAllBtnView: Button

    val clipboardService: ClipboardManager by lazy {
        requireContext().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        listAdapter = OwnedItemsAdapter(onDeleteClickListener)

        // The fragment itself is the lifecycle owner, so the subscription lasts until the fragment
        // is destroyed, not only its view.
        viewModel.mutableProducts.observe(this, ProductsObserver(this))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // These lateinit views are assigned in onCreateView, which runs before this method;
        // reading them earlier throws UninitializedPropertyAccessException.
        ncItemListView.apply {
            adapter = listAdapter
            layoutManager = LinearLayoutManager(requireContext())
        }

        // The switch takes the use case's current state before its listener is attached, so this
        // initial set does not reach PreLiveToggleListener.
        preLiveSwitchView.isChecked = viewModel.useCase.isPreLive()
        preLiveSwitchView.setOnCheckedChangeListener(PreLiveToggleListener(this))

        rgTokenBtnView.setOnClickListener(RgTokenCopyListener(this, viewModel))

        accessTokenBtnView.setOnClickListener(LaunchClickListener(this))

        ownedItemDeleteAllBtnView.setOnClickListener(PurchaseClickListener(this))
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val root = inflater.inflate(R.layout.fragment_hidden_for_interactive, container, false)

        ncItemListView = root.findViewById(R.id.nc_item_list)
        preLiveSwitchView = root.findViewById(R.id.pre_live_switch)
        rgTokenBtnView = root.findViewById(R.id.rg_token)
        accessTokenBtnView = root.findViewById(R.id.access_token)
        ownedItemDeleteAllBtnView = root.findViewById(R.id.delete_owned_item_all)

        return root
    }

    class OwnedItemsAdapter(
        private val onClick: (Item) -> Unit
    ) : RecyclerView.Adapter<OwnedItemsAdapter.ItemViewHolder>() {
        /**
         * Read directly when binding and counting; code that changes it must notify the adapter,
         * since RecyclerView does not watch the list.
         */
        val items = arrayListOf<Item>()

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            items[position].run {

                holder.skuView.text = sku

                // isBindingCurrentId matters only when subscribed: subscribed and bound gives
                // "소유됨", subscribed and not bound gives "타PID에 바인딩됨", and unsubscribed gives
                // "구매안됨" whatever the binding.
                val subscript = when (isSubscribed) {
                    true -> {
                        when (isBindingCurrentId) {
                            true -> "소유됨"
                            false -> "타PID에 바인딩됨"
                        }
                    }
                    false -> "구매안됨"
                }

                holder.purchaseStatusView.text = subscript

                // The listener is replaced on every bind, so a recycled holder refers to the item
                // now at its position.
                holder.itemView.setOnClickListener(ItemClickListener(holder, this))

            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            return ItemViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.content_nc_item_for_delete, parent, false), onClick)
        }

        override fun getItemCount(): Int {
            return items.size
        }

        class ItemViewHolder(
            private val root: View,
            val onClick : (Item) -> Unit
        ) : RecyclerView.ViewHolder(root) {
            val skuView = root.findViewById<TextView>(R.id.sku)
            val purchaseStatusView = root.findViewById<TextView>(R.id.has_product)
        }

        data class Item(
            val sku: String,
            val type: String,
            val purchaseToken: String?,
            val isSubscribed: Boolean,
            val isBindingCurrentId: Boolean
        )

    }

    companion object {
        const val DEFAULT_STATE = 0
    }
}
