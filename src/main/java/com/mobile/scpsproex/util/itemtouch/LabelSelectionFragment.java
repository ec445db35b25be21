package com.mobile.scpsproex.util.itemtouch;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.mobile.scpsproex.R;
import com.mobile.scpsproex.util.Menu;
import com.mobile.scpsproex.util.SlidingMenuUtil;

import java.util.ArrayList;

/**
 * Menu editor: "my menu" (dragged to reorder, tapped to remove) above the other menus (tapped
 * to add). saveMenu hands the result to the host activity's OnEditFinishListener.
 */
public class LabelSelectionFragment extends Fragment {
    private static final String KEY_SELECTED = "selected";
    private static final String KEY_UNSELECTED = "unselected";
    private static final int SPAN = 4;

    private ArrayList<Menu> myMenus;
    private ArrayList<Menu> otherMenus;
    private MenuItemAdapter myAdapter;
    private MenuItemAdapter otherAdapter;

    @SuppressWarnings("unchecked")
    public static LabelSelectionFragment newInstance(ArrayList<Menu> selected, ArrayList<Menu> unselected) {
        LabelSelectionFragment fragment = new LabelSelectionFragment();
        Bundle args = new Bundle();
        args.putSerializable(KEY_SELECTED, selected);
        args.putSerializable(KEY_UNSELECTED, unselected);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_label_selection, container, false);
        myMenus = (ArrayList<Menu>) getArguments().getSerializable(KEY_SELECTED);
        otherMenus = (ArrayList<Menu>) getArguments().getSerializable(KEY_UNSELECTED);
        if (myMenus == null) myMenus = new ArrayList<>();
        if (otherMenus == null) otherMenus = new ArrayList<>();

        RecyclerView myList = (RecyclerView) view.findViewById(R.id.rv_my_menu);
        RecyclerView otherList = (RecyclerView) view.findViewById(R.id.rv_other_menu);
        myList.setLayoutManager(new GridLayoutManager(getContext(), SPAN));
        otherList.setLayoutManager(new GridLayoutManager(getContext(), SPAN));
        myAdapter = new MenuItemAdapter(myMenus, true);
        otherAdapter = new MenuItemAdapter(otherMenus, false);
        myList.setAdapter(myAdapter);
        otherList.setAdapter(otherAdapter);
        new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(ItemTouchHelper.UP | ItemTouchHelper.DOWN
                | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT, 0) {
            @Override
            public boolean onMove(@NonNull RecyclerView recyclerView, @NonNull RecyclerView.ViewHolder from,
                                  @NonNull RecyclerView.ViewHolder to) {
                int f = from.getAdapterPosition();
                int t = to.getAdapterPosition();
                myMenus.add(t, myMenus.remove(f));
                myAdapter.notifyItemMoved(f, t);
                return true;
            }

            @Override
            public void onSwiped(@NonNull RecyclerView.ViewHolder viewHolder, int direction) {
            }
        }).attachToRecyclerView(myList);
        return view;
    }

    /**
     * Hands my menu (all selected), the other menus and no hidden ones to the host.
     */
    public void saveMenu() {
        if (getActivity() instanceof OnEditFinishListener) {
            for (Menu menu : myMenus) {
                menu.setSelect(true);
            }
            ((OnEditFinishListener) getActivity()).onEditFinish(myMenus, otherMenus, new ArrayList<Menu>());
        }
    }

    private void onItemTap(boolean mine, int position) {
        if (position < 0) return;
        if (mine) {
            if (myMenus.size() <= 1) {
                if (getActivity() instanceof OnEditFinishListener) {
                    ((OnEditFinishListener) getActivity()).onMyMenuLastOne();
                }
                return;
            }
            Menu menu = myMenus.remove(position);
            menu.setSelect(false);
            otherMenus.add(menu);
        } else {
            Menu menu = otherMenus.remove(position);
            menu.setSelect(true);
            myMenus.add(menu);
        }
        myAdapter.notifyDataSetChanged();
        otherAdapter.notifyDataSetChanged();
    }

    private class MenuItemAdapter extends RecyclerView.Adapter<MenuItemAdapter.Holder> {
        private final ArrayList<Menu> menus;
        private final boolean mine;

        MenuItemAdapter(ArrayList<Menu> menus, boolean mine) {
            this.menus = menus;
            this.mine = mine;
        }

        @NonNull
        @Override
        public Holder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_label_selection, parent, false));
        }

        @Override
        public void onBindViewHolder(@NonNull final Holder holder, int position) {
            Menu menu = menus.get(position);
            holder.title.setText(SlidingMenuUtil.getTitle(menu, getContext()));
            int res = SlidingMenuUtil.getImageRes(menu, getContext());
            if (res != -1) {
                holder.icon.setImageResource(res);
            }
            holder.action.setText(mine ? "-" : "+");
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onItemTap(mine, holder.getAdapterPosition());
                }
            });
        }

        @Override
        public int getItemCount() {
            return menus.size();
        }

        class Holder extends RecyclerView.ViewHolder {
            final ImageView icon;
            final TextView title;
            final TextView action;

            Holder(View itemView) {
                super(itemView);
                icon = (ImageView) itemView.findViewById(R.id.img_label_icon);
                title = (TextView) itemView.findViewById(R.id.txt_label_title);
                action = (TextView) itemView.findViewById(R.id.txt_label_action);
            }
        }
    }
}
