/*
 * Groups third-party notes into ItemReinf4010 entries by the pessoa of the note's supplier billing
 * unit alone. apuracaoValores4010 attaches each note to the first group with that pessoa, or opens
 * one through getItemReinf4010. An empty or missing list returns an empty result.
 */
package com.fenrevio.basementorservice.service.impl.apuracaoreinf.utility;

import com.fenrevio.basementor.model.vo.ItemReinf4010;
import com.fenrevio.basementor.model.vo.ItemReinfNotas4010;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementorservice.BaseMethods;

import java.util.ArrayList;
import java.util.List;

public class AuxApuracaoReinf4010 extends BaseMethods {

    public List<ItemReinf4010> apuracaoValores4010(List<NotaFiscalTerceiros> notas) {
        List<ItemReinf4010> itens = new ArrayList<>();
        if (!isWithData(notas)) {
            return itens;
        }
        for (NotaFiscalTerceiros nfe : notas) {
            boolean fornecedorRegistrado = false;
            for (ItemReinf4010 item : itens) {
                // Empresa is not compared, so notes of different empresas for the same pessoa
                // share one group.
                if (!isEquals(item.getPessoa(), nfe.getUnidadeFatFornecedor().getPessoa())) {
                    continue;
                }
                ItemReinfNotas4010 i = new ItemReinfNotas4010();
                i.setNotaTerceiros(nfe);
                i.setItemReinf(item);
                item.getItensNotas().add(i);
                fornecedorRegistrado = true;
                break;
            }
            if (!fornecedorRegistrado) {
                itens.add(getItemReinf4010(nfe));
            }
        }
        return itens;
    }

    private ItemReinf4010 getItemReinf4010(NotaFiscalTerceiros nfe) {
        ItemReinf4010 item = new ItemReinf4010();
        // The group's empresa comes from the note that opened it and is not changed by later
        // notes.
        item.setEmpresa(nfe.getEmpresa());
        item.setPessoa(nfe.getUnidadeFatFornecedor().getPessoa());
        ItemReinfNotas4010 i = new ItemReinfNotas4010();
        i.setNotaTerceiros(nfe);
        i.setItemReinf(item);
        item.getItensNotas().add(i);
        return item;
    }

}
