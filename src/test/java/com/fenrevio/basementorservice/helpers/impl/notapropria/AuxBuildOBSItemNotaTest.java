/*
 * Checks how the system text of an invoice item is built from the billing options. The lot
 * observation comes first and the conversion observation second, joined with no separator. The
 * same item is reused while single flags are flipped between calls, so each assertion shows the
 * effect of one flag.
 */
package com.fenrevio.basementorservice.helpers.impl.notapropria;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.GradeItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ItemNotaFiscalPropria;
import com.fenrevio.basementor.model.vo.ObsFaturamento;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeMedida;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import org.junit.jupiter.api.Test;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * System text of an invoice item: the lot observation when the billing options ask for it, and
 * the unit-conversion message unless the options hide it.
 */
@SpringJUnitConfig(SpringConfig.class)
class AuxBuildOBSItemNotaTest {

    @Test
    void lotAndConversionTextsFollowTheBillingOptions() {
        OpcoesFaturamento op = new OpcoesFaturamento();
        // "1" turns the lot observation on. Its text ends with a space, so the joined result reads
        // "Lote 7. Convertido.".
        op.setObsLoteFabItemNota("1");
        op.setObsItemLoteFabricacao(obs("Lote 7. "));
        // "0" leaves the conversion message shown.
        op.setNaoExibirMensagemConversaoItemNota("0");
        op.setObsItemConversaoUn(obs("Convertido."));
        Produto produto = new Produto();
        produto.setLoteUnico((short) 0);
        // The product unit has id 1 and the item unit has id 2. Together with the factor of 12,
        // this makes the item one sold in a converted unit.
        produto.setUnidadeMedida(unidade(1L));
        ItemNotaFiscalPropria item = new ItemNotaFiscalPropria();
        item.setProduto(produto);
        item.setUnidadeMedida(unidade(2L));
        item.setQuantidadeTotal(2.0);
        item.setFatorConversao(12.0);
        // The item gets one empty grade.
        item.getGradesNotaFiscalPropria().add(new GradeItemNotaFiscalPropria());

        assertEquals("Lote 7. Convertido.", new AuxBuildOBSItemNota().getInfAdItemSistema(item, null, null, op));

        op.setNaoExibirMensagemConversaoItemNota("1");
        // With the conversion message hidden, only the lot text remains, trailing space included.
        assertEquals("Lote 7. ", new AuxBuildOBSItemNota().getInfAdItemSistema(item, null, null, op));
        op.setObsLoteFabItemNota("0");
        // With both texts off, the result is an empty string, not null.
        assertEquals("", new AuxBuildOBSItemNota().getInfAdItemSistema(item, null, null, op));

        // an item without a product gets no text
        item.setProduto(null);
        assertEquals("", new AuxBuildOBSItemNota().getInfAdItemSistema(item, null, null, op));
    }

    /**
     * Wraps a text in a billing observation.
     */
    private static ObsFaturamento obs(String texto) {
        ObsFaturamento o = new ObsFaturamento();
        o.setObservacao(texto);
        return o;
    }

    /**
     * Builds a unit of measure that carries only an identifier, enough for the units to be
     * compared.
     */
    private static UnidadeMedida unidade(Long id) {
        UnidadeMedida u = new UnidadeMedida();
        u.setIdentificador(id);
        return u;
    }
}
