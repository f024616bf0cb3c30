/*
 * Tests ServiceEventoOsProducaoLinhaProdImpl and SCompEventoOsProducaoLinhaProd, some with
 * persisted fixtures and some with object graphs that are never saved. One test generates an event
 * for a sub-OS over a 2.5-hour window, checks the stored hours, then checks the refusal of a
 * sub-OS without a lot. Another computes routing time from a production notice, with and without
 * equipment. The last two read aggregates back, by product and production type or by event type
 * within a date window. The helpers item and evento build notices and events linked both ways and
 * saved in dependency order.
 */
package com.fenrevio.basementorservice.service.impl.eventoosproducaolinhaprod;

import static com.fenrevio.basementorservice.DbObjFixtures.dia;
import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.CelulaProdutiva;
import com.fenrevio.basementor.model.vo.ComunicadoProducao;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EventoOsProdLinProdEquip;
import com.fenrevio.basementor.model.vo.EventoOsProducaoLinhaProd;
import com.fenrevio.basementor.model.vo.FaseProdutiva;
import com.fenrevio.basementor.model.vo.FaseProdutivaEquip;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemComunicadoProducao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementor.model.vo.TipoEvento;
import com.fenrevio.basementor.model.vo.TipoProducao;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoQtd;
import com.fenrevio.basementorservice.model.genericmap.impl.GenMapEvtProducaoTipoEvento;
import com.fenrevio.basementor.constants.enums.tipoproducao.EnumConstTipoProducao;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Production-line appointments: an event generated for a sub-OS with its lot is stored with
 * the hours between its opening and closing; a sub-OS without a lot is refused; the routing time
 * of an event is its produced plus refuse quantity over the capacity of its equipment, or of its
 * phase when it has none; the appointed quantities and hours are summed per product and
 * production type.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceEventoOsProducaoLinhaProdImplTest {

    /**
     * One hour in milliseconds; every time window in these tests is built from it.
     */
    private static final long HORA = 3_600_000L;

    @Autowired
    ServiceEventoOsProducaoLinhaProdImpl service;

    @Autowired
    SCompEventoOsProducaoLinhaProd sComp;

    @Test
    void eventOfASubOSIsStoredWithItsHours() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto produto = FixturesSuprimentos.produto(empresa, "Peça");
        GradeCor grade = FixturesSuprimentos.grade(produto);
        LoteFabricacao lote = FixturesSuprimentos.lote(produto, "L" + unico(), new Date());
        OpcoesPCP pcp = new OpcoesPCP();
        pcp.setEmpresa(empresa);
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Célula " + unico());
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        fase.setDescricaoAuxiliar("Montagem");
        // The phase rate is 0 because this test checks the hours between opening and closing, not
        // routing time.
        fase.setQtdePorHora(0.0);
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        // The OS code is the part of unico() from index 8 on, parsed as a long, so it still varies
        // between runs.
        os.setCodigo(Long.parseLong(unico().substring(8)));
        os.setEmpresa(empresa);
        os.setGradeCor(grade);
        os.setQuantidadePrevProd(100.0);
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setNrOrdem((short) 1);
        sub.setGradeCor(grade);
        sub.setQuantidadePrevista(100.0);
        sub.setLoteFabricacao(lote);
        os.getSubDivisoesOS().add(sub);
        // Objects are saved in the order given: options, cell, phase, then the OS before the
        // sub-OS that points to it.
        save(pcp, celula, fase, os, sub);

        // Opening is five hours ago and closing is 5 × 3,600,000 / 2 = 9,000,000 ms later, which
        // is 2.5 hours, the value read back below.
        long abertura = System.currentTimeMillis() - 5 * HORA;
        EventoOsProducaoLinhaProd evt = sComp.gerarEvento(empresa, new Date(abertura), new Date(abertura + 5 * HORA / 2), null, new Date(),
                sub, fase, null, null, true, null, null, null, null);
        EventoOsProducaoLinhaProd salvo = service.saveOrUpdate(evt);
        // The hours are read back through get by id, so they reflect what was stored.
        assertEquals(2.5, service.get(salvo.getIdentificador()).getHoraEvento(), 0.001);
        // The event was generated without a production notice, so after saving it still has none.
        assertNull(salvo.getComunicadoProducao());

        SubdivisaoOSProdLinhaProd semLote = new SubdivisaoOSProdLinhaProd();
        semLote.setOrdemServicoProdLinhaProd(os);
        semLote.setNrOrdem((short) 2);
        semLote.setGradeCor(grade);
        // The sub-OS without a lot fails inside gerarEvento itself, and the error code is compared
        // as a literal.
        assertEquals("E.ERP.0428.003", assertThrows(ExceptionInvalidData.class, () -> sComp.gerarEvento(empresa, new Date(abertura), new Date(),
                null, new Date(), semLote, fase, null, null, true, null, null, null, null)).getErrorCode());
    }

    @Test
    void routingTimeFromProducedAndRefuseQuantities() {
        Produto peca = new Produto();
        GradeCor grade = new GradeCor();
        grade.setProdutoGrade(new com.fenrevio.basementor.model.vo.ProdutoGrade());
        grade.getProdutoGrade().setProduto(peca);
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setGradeCor(grade);
        FaseProdutiva fase = new FaseProdutiva();
        // A phase rate of 50 per hour is used while the event has no equipment.
        fase.setQtdePorHora(50.0);
        TipoProducao refugo = new TipoProducao();
        refugo.setTipo((short) 1);
        ItemComunicadoProducao produzido = new ItemComunicadoProducao();
        produzido.setProduto(peca);
        produzido.setQuantidadeTotal(120.0);
        ItemComunicadoProducao refugado = new ItemComunicadoProducao();
        refugado.setProduto(new Produto());
        refugado.setTipoProducao(refugo);
        // The refuse item counts through quantidadeTotalRef and the produced item through
        // quantidadeTotal. Here the refuse item also has a product other than the sub-OS's.
        refugado.setQuantidadeTotalRef(30.0);
        ComunicadoProducao com = new ComunicadoProducao();
        com.getItemComunicadoProducao().add(produzido);
        com.getItemComunicadoProducao().add(refugado);
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setSubdivisaoOSProd(sub);
        evt.setFaseProdutiva(fase);
        evt.setComunicadoProducao(com);

        service.avaliarTempoEstimadoConfRoteiro(evt);
        // (120 produced + 30 refused) / 50 per hour = 3.0 hours. A result of 2.4 would mean the
        // refuse item, with its other product, had been dropped.
        assertEquals(3.0, evt.getHoraEventoRoteiro(), 0.001);

        // with equipment, their capacities replace the phase's rate
        for (double capacidade : new double[]{40.0, 20.0}) {
            FaseProdutivaEquip fe = new FaseProdutivaEquip();
            fe.setCapacidadeProdutiva(capacidade);
            EventoOsProdLinProdEquip e = new EventoOsProdLinProdEquip();
            e.setFaseProdutivaEquip(fe);
            evt.getEquipamentos().add(e);
        }
        // The two equipment capacities are summed: 150 / (40 + 20) = 2.5 hours.
        service.avaliarTempoEstimadoConfRoteiro(evt);
        assertEquals(2.5, evt.getHoraEventoRoteiro(), 0.001);
    }

    @Test
    void appointedQuantitiesPerProductAndType() {
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto produto = FixturesSuprimentos.produto(empresa, "Peça");
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Célula " + unico());
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        TipoProducao producao = new TipoProducao();
        producao.setTipo((short) 0);
        TipoProducao refugo = new TipoProducao();
        refugo.setTipo((short) 1);
        save(celula, fase, producao, refugo);
        // Three days back keeps both events clear of the present, and the query window spans one
        // day either side of that day.
        Date dia = new Date(System.currentTimeMillis() - 3 * 24 * HORA);
        // The first event has 2 hours and 30 produced; the second has 1 hour, 20 produced and 5
        // refused, all for the same product and phase.
        evento(empresa, fase, dia, 2.0, item(produto, producao, 30.0));
        evento(empresa, fase, dia, 1.0, item(produto, producao, 20.0), item(produto, refugo, 5.0));

        Date ini = new Date(dia.getTime() - 24 * HORA);
        Date fim = new Date(dia.getTime() + 24 * HORA);
        java.util.List<com.fenrevio.basementorservice.model.genericmap.GenericMapValues<GenMapEvtProducaoQtd>> producaoApontada =
                service.getApontamentosProducaoQtd((short) 0, null, (short) 0, null, (short) 1, EnumConstTipoProducao.PRODUCAO, ini, fim, false)
                        .stream().filter(r -> produto.getIdentificador().equals(r.getLong(GenMapEvtProducaoQtd.ID_PRODUTO))).toList();
        // Filtering on PRODUCAO and this product leaves one row: 30 + 20 = 50 of quantity and 2 +
        // 1 = 3 hours; the 5 refused stay out.
        assertEquals(1, producaoApontada.size());
        assertEquals(50.0, producaoApontada.get(0).getDouble(GenMapEvtProducaoQtd.QUANTIDADE_TOTAL), 0.001);
        assertEquals(3.0, producaoApontada.get(0).getDouble(GenMapEvtProducaoQtd.HORA_PRODUCAO), 0.001);
        // With the type argument null, the product appears once per production type: one row for
        // production and one for refuse.
        long tipos = service.getApontamentosProducaoQtd((short) 0, null, (short) 0, null, (short) 0, null, ini, fim, false)
                .stream().filter(r -> produto.getIdentificador().equals(r.getLong(GenMapEvtProducaoQtd.ID_PRODUTO))).count();
        assertEquals(2, tipos);
    }

    @Test
    void hoursOfEventsClosedDuringTheLastDayAreCounted() {
        Empresa empresa = FixturesSuprimentos.empresa();
        CelulaProdutiva celula = new CelulaProdutiva();
        celula.setDescricao("Célula " + unico());
        FaseProdutiva fase = new FaseProdutiva();
        fase.setCelulaProdutiva(celula);
        TipoEvento tipo = new TipoEvento();
        tipo.setDescricao("Produção");
        tipo.setTiposFixos(0);
        save(celula, fase, tipo);
        // The event closes at tarde and opens two hours earlier; the query below passes that same
        // instant as both bounds.
        Date tarde = new Date(dia(2024, 5, 10).getTime() + 15 * HORA);
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setEmpresa(empresa);
        evt.setFaseProdutiva(fase);
        evt.setTipoEvento(tipo);
        // Appointment type 5 is the same value passed to the query below.
        evt.setTipoApontEvento((short) 5);
        evt.setDataAbertura(new Date(tarde.getTime() - 2 * HORA));
        evt.setDataFechamento(tarde);
        evt.setHoraEvento(2.0);
        save(evt);

        // a one-day range given as that day's date, as the OEE panel asks it
        java.util.List<com.fenrevio.basementorservice.model.genericmap.GenericMapValues<GenMapEvtProducaoTipoEvento>> horas =
                service.getApontamentosTipoEvento((short) 1, celula.getIdentificador(), tarde, tarde, (short) 5, (short) 0);
        // Even though both bounds equal the closing instant, exactly one row comes back, carrying
        // the event's stored 2.0 hours.
        assertEquals(1, horas.size());
        assertEquals(2.0, horas.get(0).getDouble(GenMapEvtProducaoTipoEvento.HORAS_EVENTO), 0.001);
    }

    /**
     * Both the total and the refuse total hold the same quantity, so any query reading either
     * field sees it.
     */
    private static ItemComunicadoProducao item(Produto produto, TipoProducao tipo, double qtd) {
        ItemComunicadoProducao i = new ItemComunicadoProducao();
        i.setProduto(produto);
        i.setTipoProducao(tipo);
        i.setQuantidadeTotal(qtd);
        i.setQuantidadeTotalRef(qtd);
        return i;
    }

    /**
     * Builds a production notice and an event, both dated on dia, with the given hours as both
     * appointed and routing hours. The two are linked both ways and saved, then each item is saved
     * pointing at the notice.
     */
    private static void evento(Empresa empresa, FaseProdutiva fase, Date dia, double horas, ItemComunicadoProducao... itens) {
        ComunicadoProducao com = new ComunicadoProducao();
        com.setEmpresa(empresa);
        com.setDataFinal(dia);
        EventoOsProducaoLinhaProd evt = new EventoOsProducaoLinhaProd();
        evt.setEmpresa(empresa);
        evt.setFaseProdutiva(fase);
        evt.setDataAbertura(dia);
        evt.setDataFechamento(dia);
        evt.setHoraEvento(horas);
        evt.setHoraEventoRoteiro(horas);
        evt.setComunicadoProducao(com);
        // The back-reference is set before saving so that both sides are stored already linked.
        com.setEventoOsProducao(evt);
        save(com, evt);
        // Items are saved after the notice because each refers to it.
        for (ItemComunicadoProducao i : itens) {
            i.setComunicadoProducao(com);
            save(i);
        }
    }
}
