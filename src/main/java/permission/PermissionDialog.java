/*
 * Builds and shows a dialog that lists required and optional permissions as rows of images in a
 * RecyclerView. A PermissionParam supplies the activity and the two lists of permission names.
 * onCreate turns them into sections of a SectionAdapter in a fixed order: the required list, then
 * the optional list with its description row, then a notice that is always added. Each
 * PermissionSection maps a permission name to a drawable name through a string resource and binds
 * that drawable to a row. The confirm button runs the caller's listener and then dismisses the
 * dialog, and show goes through DialogUtils with a block that calls the base show.
 */
package permission;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.dialog.BaseAlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import kr.co.sysavan.ssgamelib.R;

import schedule.DialogUtils;

import section.Section;
import section.SectionAdapter;
import section.SectionConfig;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ViewConstructor")
public final class PermissionDialog extends BaseAlertDialog {
    /**
     * The caller's handler, which ConfirmClickListener runs just before the dialog dismisses
     * itself.
     */
    public final View.OnClickListener onConfirm;
    public final PermissionParam param;

    /**
     * Set in onCreate. If it were still unset when it is attached to the RecyclerView, the Kotlin
     * uninitialized-property exception would be thrown.
     */
    public SectionAdapter sectionAdapter;

    /**
     * The base dialog's context is the param's activity. That field is read before the parameter
     * check, so a null param fails with a NullPointerException rather than with the Kotlin check's
     * message.
     */
    public PermissionDialog(PermissionParam permissionParam, View.OnClickListener onConfirm) {
        super(permissionParam.activity, 0);
        Intrinsics.checkNotNullParameter(permissionParam, "param");
        this.param = permissionParam;
        this.onConfirm = onConfirm;
    }

    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Feature 1 is Window.FEATURE_NO_TITLE. It has to be requested before setContentView,
        // because the framework throws if a window feature is requested after content has been
        // added.
        getDelegate().requestWindowFeature(1);
        setContentView(R.layout.sspermission_dialog);
        // The layout must contain permission_main; checkNotNull throws if it is missing.
        View findViewById = findViewById(R.id.permission_main);
        Intrinsics.checkNotNull(findViewById);
        RelativeLayout relativeLayout = (RelativeLayout) findViewById;
        View findViewById2 = findViewById(R.id.confirm);
        Intrinsics.checkNotNull(findViewById2);
        ((ImageButton) findViewById2).setOnClickListener(new ConfirmClickListener(this));
        SectionAdapter sectionAdapter = new SectionAdapter();
        PermissionParam permissionParam = this.param;
        // Sections are added in display order. An empty required list adds no section, so no
        // required title appears.
        if (!permissionParam.requiredPerms.isEmpty()) {
            sectionAdapter.addSection(new PermissionSection(R.drawable.sspermission_required_title, permissionParam.requiredPerms));
        }
        List list = permissionParam.optionalPerms;
        // The description row is added only together with a non-empty optional section, directly
        // after it.
        if (!list.isEmpty()) {
            sectionAdapter.addSection(new PermissionSection(R.drawable.sspermission_optional_title, list));
            sectionAdapter.addSection(new OptionDescriptionSection());
        }
        // The notice is added in every case, so the list has at least one row even when both
        // permission lists are empty.
        sectionAdapter.addSection(new NoticeSection());
        this.sectionAdapter = sectionAdapter;
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // If the layout has no recyclerview, recyclerView stays null and the checkNotNull after
        // this block throws.
        if (recyclerView != null) {
            Context context = recyclerView.getContext();
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            SectionAdapter sectionAdapter2 = this.sectionAdapter;
            if (sectionAdapter2 != null) {
                recyclerView.setAdapter(sectionAdapter2);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("sectionAdapter");
                throw null;
            }
        } else {
            recyclerView = null;
        }
        Intrinsics.checkNotNull(recyclerView);
    }

    @Override
    public final void show() {
        // DialogUtils receives the activity and a block that calls the base show, and it decides
        // whether and when the dialog actually appears.
        DialogUtils.show(this, this.param.activity, new ShowDialogBlock());
    }

    /**
     * A single fixed row inflated from its own layout. Binding does nothing because the row
     * carries no per-item data.
     */
    public final class OptionDescriptionSection extends Section {
        @Override
        public final int getItemCount() {
            return 1;
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(View view) {
            return new OptionDescriptionViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            OptionDescriptionViewHolder optionDescriptionViewHolder = (OptionDescriptionViewHolder) viewHolder;
        }

        public OptionDescriptionSection() {
            super(new SectionConfig(new SectionConfig.Builder(R.layout.sspermission_option_description)));
        }
    }

    /**
     * Calls BaseAlertDialog.show on the outer dialog. The qualified super call skips this class's
     * own show override, which would otherwise route back into DialogUtils.
     */
    private final class ShowDialogBlock extends Lambda implements Function0 {
        ShowDialogBlock() {
            super(0);
        }

        @Override
        public final Object invoke() {
            PermissionDialog.super.show();
            return Unit.INSTANCE;
        }
    }

    /**
     * A header image chosen by resId, plus one row for each permission name that has an image
     * mapping.
     */
    public final class PermissionSection extends Section {
        /**
         * Drawable names resolved in the constructor, kept in input order. The row count is this
         * list's size, which can be smaller than the number of permissions passed in.
         */
        public final ArrayList imageNames;
        public final int resId;

        @Override
        public final int getItemCount() {
            return this.imageNames.size();
        }

        @Override
        public final RecyclerView.ViewHolder createHeaderViewHolder(View view) {
            return new TitleViewHolder(view);
        }

        @Override
        public final void bindHeader(RecyclerView.ViewHolder viewHolder) {
            TitleViewHolder titleViewHolder = (TitleViewHolder) viewHolder;
            int i = this.resId;
            titleViewHolder.titleImage.setImageResource(i);
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(View view) {
            return new ItemViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            // The drawable is looked up by name in the activity's package at bind time.
            // getIdentifier returns 0 for an unknown name, which leaves the row without an image.
            String str = (String) this.imageNames.get(i);
            PermissionDialog permissionDialog = PermissionDialog.this;
            ((ItemViewHolder) viewHolder).image.setImageResource(permissionDialog.param.activity.getResources().getIdentifier(str, "drawable", permissionDialog.param.activity.getPackageName()));
        }

        /**
         * Throws on a null list. For each name, it looks up a string resource called name +
         * "_IMAGE" and keeps that string's value as a drawable name. For example, "CAMERA" reads
         * string CAMERA_IMAGE, and if its value is "ic_cam", the row shows drawable ic_cam. Names
         * with no such string resource (identifier 0) are skipped.
         */
        public PermissionSection(int i, List<String> list) {
            // The config comes from a static helper because it is built inside the super call,
            // before this instance's fields are assigned.
            super(permissionSectionConfig());
            this.resId = i;
            this.imageNames = new ArrayList();
            Intrinsics.checkNotNull(list);
            for (String next : list) {
                PermissionDialog permissionDialog = PermissionDialog.this;
                int identifier = permissionDialog.param.activity.getResources().getIdentifier(next + "_IMAGE", "string", permissionDialog.param.activity.getPackageName());
                if (identifier != 0) {
                    String string = permissionDialog.param.activity.getString(identifier);
                    Intrinsics.checkNotNullExpressionValue(string, "param.activity.getString(imageResId)");
                    this.imageNames.add(string);
                }
            }
        }
    }

    /**
     * Shared by both permission sections: it sets the item layout for each row and a header layout
     * that holds the title image.
     */
    private static SectionConfig permissionSectionConfig() {
        SectionConfig.Builder builder = new SectionConfig.Builder(R.layout.sspermission_item);
        builder.headerLayout = R.layout.sspermission_header;
        return new SectionConfig(builder);
    }

    /**
     * A single fixed notice row, added as the last section. Binding has nothing to fill in.
     */
    public final class NoticeSection extends Section {
        @Override
        public final int getItemCount() {
            return 1;
        }

        @Override
        public final RecyclerView.ViewHolder createItemViewHolder(View view) {
            return new NoticeViewHolder(view);
        }

        @Override
        public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
            NoticeViewHolder noticeViewHolder = (NoticeViewHolder) viewHolder;
        }

        public NoticeSection() {
            super(new SectionConfig(new SectionConfig.Builder(R.layout.sspermission_notice)));
        }
    }

    /**
     * Looks up the title image once, when the holder is created. A layout without ivTitle throws
     * here rather than during binding.
     */
    public final class TitleViewHolder extends RecyclerView.ViewHolder {
        public final ImageView titleImage;

        public TitleViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ivTitle);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivTitle)");
            this.titleImage = (ImageView) findViewById;
        }
    }

    /**
     * Only checks that the notice layout contains ivNotice. The image is static, so the holder
     * does not keep it.
     */
    public final class NoticeViewHolder extends RecyclerView.ViewHolder {
        public NoticeViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ivNotice);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivNotice)");
            ImageView imageView = (ImageView) findViewById;
        }
    }

    /**
     * Keeps the row's image view so that onBindViewHolder can swap the drawable without searching
     * the view again.
     */
    public final class ItemViewHolder extends RecyclerView.ViewHolder {
        public final ImageView image;
        public final View rootView;

        public ItemViewHolder(View view) {
            super(view);
            this.rootView = view;
            View findViewById = view.findViewById(R.id.imgItem);
            Intrinsics.checkNotNullExpressionValue(findViewById, "rootView.findViewById(R.id.imgItem)");
            this.image = (ImageView) findViewById;
        }
    }

    /**
     * Only checks that the description layout contains ivOptionDesc. Nothing about it is bound
     * later.
     */
    public final class OptionDescriptionViewHolder extends RecyclerView.ViewHolder {
        public OptionDescriptionViewHolder(View view) {
            super(view);
            View findViewById = view.findViewById(R.id.ivOptionDesc);
            Intrinsics.checkNotNullExpressionValue(findViewById, "view.findViewById(R.id.ivOptionDesc)");
            ImageView imageView = (ImageView) findViewById;
        }
    }
}
