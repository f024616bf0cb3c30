/*
 * Keeps one third-party invoice item, set through build, and recomputes its total quantity from
 * its grade entries.
 */
package com.fenrevio.basementorservice.helpers.impl.notaterceiros;

import com.fenrevio.basementor.model.vo.GradeItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementorservice.helpers.AbstractHelper;
import com.fenrevio.basementortools.tools.methods.TMethods;

import org.springframework.stereotype.Component;

@Component
public class HelperItemNotaTerceiros implements AbstractHelper<ItemNotaTerceiros> {

    private ItemNotaTerceiros item;

    @Override
    public ItemNotaTerceiros get() {
        return item;
    }

    @Override
    public HelperItemNotaTerceiros build(ItemNotaTerceiros data) {
        this.item = data;
        return this;
    }

    /**
     * Needs build first. Sums every grade quantity, so entries of 2.0 and 3.5 give a total of 5.5.
     * The total is left untouched when the grade list has no data.
     */
    public void calcularQuantidadeTotalItem(){
        if (TMethods.isWithData(this.item.getGrade())){
            this.item.setQuantidadeTotal(
                    this.item.getGrade()
                    .stream().mapToDouble(GradeItemNotaTerceiros::getQuantidade).sum()
            );
        }
    }
}
