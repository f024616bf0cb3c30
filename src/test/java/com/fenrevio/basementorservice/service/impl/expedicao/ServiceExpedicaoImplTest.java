/*
 * Checks how the expedition service turns a WMS separation into expedition packages, with entities
 * stored through the supplies fixtures in a Spring context built from SpringConfig. The first test
 * builds a separation with two boxes of one packaging and applies it through atualizarExpedicao
 * with the replicate flag off, then on. It passes the checked expedition to the invoice volume
 * component and the clone component, and finally marks the separation unfinished and applies it
 * again. The second test saves an expedition with one package holding two items, removes one item
 * from the saved graph, saves again and reloads it by identifier.
 */
package com.fenrevio.basementorservice.service.impl.expedicao;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoPesoNFe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoQtdVolNFe;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatTipoVolNFe;
import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.EmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Expedicao;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemEmbalagemExpedicao;
import com.fenrevio.basementor.model.vo.NotaFiscalPropria;
import com.fenrevio.basementor.model.vo.OpcoesFaturamento;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementor.model.vo.VolumeNFe;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedido;
import com.fenrevio.basementor.model.vo.WmsSeparacaoPedidoEmb;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.components.expedicao.CompExpedicao;
import com.fenrevio.basementorservice.components.notapropria.CompNotaPropriaVolumes;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Expedition: a finished WMS separation gives the expedition its packages, numbered in order,
 * with their weights, which become the invoice's volumes; an unfinished one leaves it unchecked
 * and empty; a cloned expedition has packages of its own. An item taken out of a package leaves
 * the package with its other items.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceExpedicaoImplTest {

    /**
     * The service under test; it also saves and reloads expeditions, so the assertions read stored
     * state.
     */
    @Autowired
    ServiceExpedicaoImpl service;

    /**
     * Used only to clone a checked expedition and compare its packages with the source's.
     */
    @Autowired
    CompExpedicao compExpedicao;

    /**
     * Builds the invoice volumes from a checked expedition, steered by the billing options set in
     * the test.
     */
    @Autowired
    CompNotaPropriaVolumes compVolumes;

    /**
     * Builds one separation box of the given packaging with its used weight and volume, and links
     * it both ways to the separation. The capacity is fixed at 0.2, above both volumes the tests
     * use.
     */
    private static WmsSeparacaoPedidoEmb caixa(WmsSeparacaoPedido sep, Embalagem emb, double peso, double vol) {
        WmsSeparacaoPedidoEmb e = new WmsSeparacaoPedidoEmb();
        e.setEmbalagem(emb);
        e.setPesoUtilizado(peso);
        e.setCapacidadeVolume(0.2);
        e.setVolumeUtilizado(vol);
        e.setSeparacaoPedido(sep);
        // Boxes are appended in call order, and atualizarExpedicao numbers the packages in that
        // order, which is why the first box becomes package 1 and the second package 2.
        sep.getEmbalagens().add(e);
        return e;
    }

    @Test
    void finishedSeparationGivesTheExpeditionItsPackages() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        Usuario separador = FixturesSuprimentos.usuario();
        Embalagem caixaMedia = new Embalagem();
        caixaMedia.setNome("Caixa média");
        caixaMedia.setPeso(0.5);
        // The packaging is saved so the expedition packages can refer to it; its own weight of 0.5
        // is what turns a box's used weight into its gross weight.
        save(caixaMedia);
        Expedicao exp = new Expedicao();
        exp.setEmpresa(empresa);
        exp.setDataCadastro(new Date());
        // The expedition is saved before any separation is applied, so it has the identifier the
        // later reload uses.
        exp = service.saveOrUpdate(exp);
        WmsSeparacaoPedido sep = new WmsSeparacaoPedido();
        // A value of 1 marks the separation's check as finished; the end of the test sets it to 0
        // to reach the unfinished branch.
        sep.setConferenciaFinalizada((short) 1);
        sep.setDataSeparacao(new Date());
        sep.setUsuarioSeparacao(separador);
        caixa(sep, caixaMedia, 10.0, 0.1);
        caixa(sep, caixaMedia, 4.0, 0.05);

        // without the option to replicate packages nothing changes
        assertSame(exp, service.atualizarExpedicao(exp, sep, (short) 0));
        // With the flag at 0 the same instance comes back with no packages, so nothing was copied
        // from the separation.
        assertTrue(exp.getEmbalagemExpedicao().isEmpty());

        Expedicao conferida = service.atualizarExpedicao(exp, sep, (short) 1);
        assertEquals(Short.valueOf((short) 1), conferida.getConferida());
        // The check type is pinned at 3 for an expedition checked from a separation.
        assertEquals(Short.valueOf((short) 3), conferida.getTipoConferencia());
        assertEquals(2, conferida.getEmbalagemExpedicao().size());
        EmbalagemExpedicao primeira = conferida.getEmbalagemExpedicao().get(0);
        assertEquals(Integer.valueOf(1), primeira.getNrEmbalagem());
        // Gross weight 10.5 is the box's used weight of 10.0 plus the packaging's own weight of
        // 0.5; net weight is the used weight alone.
        assertEquals(10.5, primeira.getPesoBruto());
        assertEquals(10.0, primeira.getPesoLiquido());
        assertEquals(Integer.valueOf(2), conferida.getEmbalagemExpedicao().get(1).getNrEmbalagem());
        // Reloading by identifier shows the two packages were stored, not only set on the returned
        // object.
        assertEquals(2, service.get(conferida.getIdentificador()).getEmbalagemExpedicao().size());

        // the invoice gets one volume a package kind, with the packages' count and weights
        OpcoesFaturamento opFat = new OpcoesFaturamento();
        // The three options make the volumes use the expedition's packages, their weights and
        // their count, instead of other sources.
        opFat.setTipoEmbalagemVolNFe(EnumConstOpFatTipoVolNFe.TIPO_VOL_NFE_EMB_EXPEDICAO.getValue());
        opFat.setTipoPesoExpedicaoVolNFe(EnumConstOpFatTipoPesoNFe.TIPO_VOL_NFE_PESO_EXPEDICAO.getValue());
        opFat.setTipoQtdVolExpedicaoVolNFe(EnumConstOpFatTipoQtdVolNFe.TIPO_VOL_NFE_QTD_VOL_EXPEDICAO.getValue());
        List<VolumeNFe> volumes = compVolumes.criarVolumesExpedicao(new NotaFiscalPropria(), conferida, opFat);
        // Both boxes share one packaging, so they collapse into a single volume with a count of 2.
        assertEquals(1, volumes.size());
        assertEquals(Integer.valueOf(2), volumes.get(0).getQuantidade());
        // 15.0 is the sum of the gross weights, 10.5 + 4.5.
        assertEquals(15.0, volumes.get(0).getPesoBruto());
        // 14.0 is the sum of the net weights, 10.0 + 4.0.
        assertEquals(14.0, volumes.get(0).getPesoLiquido());

        Expedicao clone = compExpedicao.clonarExpedicao(conferida);
        assertEquals(2, clone.getEmbalagemExpedicao().size());
        // The clone holds new package objects, and each points back to the clone rather than to
        // the source.
        assertNotSame(conferida.getEmbalagemExpedicao().get(0), clone.getEmbalagemExpedicao().get(0));
        assertSame(clone, clone.getEmbalagemExpedicao().get(0).getExpedicao());

        sep.setConferenciaFinalizada((short) 0);
        // An expedition that was checked is reset when its separation is no longer finished: it
        // becomes unchecked and loses its packages.
        Expedicao aberta = service.atualizarExpedicao(conferida, sep, (short) 1);
        assertEquals(Short.valueOf((short) 0), aberta.getConferida());
        assertTrue(aberta.getEmbalagemExpedicao().isEmpty());
    }

    @Test
    void itemTakenOutOfAPackageLeavesThePackageAndItsOtherItems() {
        Empresa empresa = FixturesSuprimentos.empresa();
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Peça"));
        Expedicao exp = new Expedicao();
        exp.setEmpresa(empresa);
        exp.setDataCadastro(new Date());
        EmbalagemExpedicao caixa = new EmbalagemExpedicao();
        caixa.setNrEmbalagem(1);
        caixa.setExpedicao(exp);
        exp.getEmbalagemExpedicao().add(caixa);
        // Both items use the same grade and differ only in quantity, so the quantity alone
        // identifies the one removed below.
        for (double qtd : new double[]{2.0, 3.0}) {
            ItemEmbalagemExpedicao item = new ItemEmbalagemExpedicao();
            item.setGradeCor(grade);
            item.setQuantidade(qtd);
            item.setEmbalagemExpedicao(caixa);
            caixa.getItemEmbalagemExpedicao().add(item);
        }
        // The returned expedition is kept because the edits below must be made on the saved graph.
        exp = service.saveOrUpdate(exp);

        // Exact double comparison works here because 2.0 was set as a literal and stored
        // unchanged.
        exp.getEmbalagemExpedicao().get(0).getItemEmbalagemExpedicao().removeIf(i -> i.getQuantidade() == 2.0);
        service.saveOrUpdate(exp);

        // A fresh read shows the stored result: the package survives with only the item of
        // quantity 3.0.
        Expedicao lida = service.get(exp.getIdentificador());
        assertEquals(1, lida.getEmbalagemExpedicao().size());
        List<ItemEmbalagemExpedicao> itens = lida.getEmbalagemExpedicao().get(0).getItemEmbalagemExpedicao();
        assertEquals(1, itens.size());
        assertEquals(3.0, itens.get(0).getQuantidade());
    }
}
