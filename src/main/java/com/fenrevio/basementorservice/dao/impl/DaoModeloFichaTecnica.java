/*
 * Reads ModeloFichaTecnica data in two ways: the default values of a single sheet item, projected
 * into DTOs, and the active models usable for a given usage type. The first query walks from the
 * model through its items to their default values and copies each projected row into a DTO. The
 * second passes its conditions to the inherited restrictions helper and sorts by descricao.
 */
package com.fenrevio.basementorservice.dao.impl;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.modelofichatecnica.EnumConstTipoModFichaTec;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorservice.dao.DaoGenericEntityImpl;
import com.fenrevio.touchvomodel.vo.itemmodfichatecvlrpad.web.DTOItemModFichaTecVlrPad;

import java.util.LinkedList;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.ProjectionList;
import org.hibernate.criterion.Projections;
import org.springframework.stereotype.Repository;

@Repository
public class DaoModeloFichaTecnica extends DaoGenericEntityImpl<ModeloFichaTecnica, java.lang.Long> {

    public List<DTOItemModFichaTecVlrPad> getValoresPadraoItem(Long idItemModeloFichaTec) {
        // createAlias joins are inner joins, so only items with at least one default value produce
        // rows; an item without default values yields an empty list.
        Criteria criteria = criteria();
        criteria.createAlias("itensModeloFichaTecnica", "item");
        criteria.createAlias("item.valoresPadrao", "itemVrPad");
        criteria.add(eq("item.identificador", idItemModeloFichaTec));

        // The order of these projections fixes the array indices read below: 0 is the value id, 1
        // the description, 2 the value and 3 the item id. Reordering either side breaks the casts.
        ProjectionList fields = Projections.projectionList();
        fields.add(Projections.property("itemVrPad.identificador"));
        fields.add(Projections.property("itemVrPad.descricao"));
        fields.add(Projections.property("itemVrPad.valor"));
        fields.add(Projections.property("item.identificador"));
        criteria.setProjection(fields);
        @SuppressWarnings("unchecked")
        List<Object[]> result = criteria.list();
        List<DTOItemModFichaTecVlrPad> aux = new LinkedList<>();
        for (Object[] i : result) {
            DTOItemModFichaTecVlrPad dto = new DTOItemModFichaTecVlrPad();
            dto.setIdentificador((Long) i[0]);
            dto.setDescricao((String) i[1]);
            dto.setValor((String) i[2]);
            dto.setItemModeloFichaTecnicaIdentificador((Long) i[3]);
            aux.add(dto);
        }
        return aux;
    }

    /**
     * Matches models whose usage type is either the requested one or GERAL and whose ativo equals
     * SIM, ordered by descricao. Asking for any specific type therefore also returns every general
     * model. tipo must be non-null because getValue is called on it.
     */
    public List<ModeloFichaTecnica> findAllAtivos(EnumConstTipoModFichaTec tipo) {
        return toList(order(restrictions(
                (or(
                        eq("tipoUsoFichaTecnica", tipo.getValue()),
                        eq("tipoUsoFichaTecnica", EnumConstTipoModFichaTec.GERAL.getValue())
                )),
                (eq("ativo", EnumConstantsMentorSimNao.SIM.getValue()))
        ), "descricao"));
    }

}
