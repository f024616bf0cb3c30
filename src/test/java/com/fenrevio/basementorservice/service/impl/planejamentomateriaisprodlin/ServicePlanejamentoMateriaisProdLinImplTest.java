/*
 * Builds a production chain in the database and runs materials planning on it. The chain is a
 * company, a stock centre, three products, a table formula using 2 boards and 4 screws, a 5-table
 * order with one sub-OS, and a locked plan that includes it. The steps run in order.
 * getPlanejamentosProducao loads the plan items into the DTO. processar splits the material needs
 * into a purchase group and a reservation group using the stock of the Almoxarifado centre.
 * saveDTO, with both releases set, saves the plan, its purchase needs and the reservation stock
 * transfer, which are then read back in a transaction.
 */
package com.fenrevio.basementorservice.service.impl.planejamentomateriaisprodlin;

import static com.fenrevio.basementorservice.FixturesSuprimentos.centroEstoque;
import static com.fenrevio.basementorservice.FixturesSuprimentos.grade;
import static com.fenrevio.basementorservice.FixturesSuprimentos.produto;
import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static com.fenrevio.basementorservice.FixturesSuprimentos.tx;
import static com.fenrevio.basementorservice.FixturesSuprimentos.unico;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.constants.enums.planejamentolinhaproducao.materiais.EnumTipoGrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Especie;
import com.fenrevio.basementor.model.vo.Fabricante;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.GrupoPlanejamentoMateriaisLin;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemPlanProducaoOSLinProd;
import com.fenrevio.basementor.model.vo.ItemPlanejamentoProdLinProd;
import com.fenrevio.basementor.model.vo.NecessidadeCompra;
import com.fenrevio.basementor.model.vo.OpcoesPCP;
import com.fenrevio.basementor.model.vo.OrdemServicoProdLinhaProd;
import com.fenrevio.basementor.model.vo.PeriodoProducao;
import com.fenrevio.basementor.model.vo.PlanejamentoMateriaisProdLin;
import com.fenrevio.basementor.model.vo.PlanejamentoProdLinhaProd;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.SubEspecie;
import com.fenrevio.basementor.model.vo.SubdivisaoOSProdLinhaProd;
import com.fenrevio.basementorservice.FixturesGestao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.planejamentomateriaisprodlin.web.DTOPlanejamentoMateriaisProdLin;
import com.fenrevio.touchvomodel.vo.planejamentomateriaisprodlin.web.DTOPlanejamentoMateriaisProdLin.DTOGrupoPlanejamentoMateriaisLin;

import java.util.Date;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.Consumer;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Materials planning of production: the materials of the open sub-OS of a locked production
 * plan are split into what is bought and what is reserved from stock (a board: 10 needed, 3 in
 * stock; screws: 20 needed, none in stock), and saving the plan with purchases and reservations
 * released makes the purchase needs and the reservation transfer.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePlanejamentoMateriaisProdLinImplTest {

    @Autowired
    ServicePlanejamentoMateriaisProdLinImpl service;

    /** Quantity of each item of the group by the product name's first word. */
    private static Map<String, Double> itens(DTOGrupoPlanejamentoMateriaisLin grupo, Map<Long, String> nomes) {
        Map<String, Double> ret = new TreeMap<>();
        grupo.getItensMateriaisPlanejLin().forEach(i -> ret.put(nomes.get(i.getPrevisaoConsProduto().getGradeCorIdentificador()), i.getQuantidade()));
        return ret;
    }

    @Test
    void materialsOfAPlanWithoutPartnerAreSplitIntoPurchaseAndReservation() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        CentroEstoque almox = centroEstoque(empresa, "Almoxarifado");
        // semWms is applied to the company before any stock is recorded.
        FixturesSuprimentos.semWms(empresa);
        Especie especie = new Especie();
        especie.setNome("Madeira");
        SubEspecie subEspecie = new SubEspecie();
        subEspecie.setNome("Pinus");
        subEspecie.setEspecie(especie);
        Fabricante fabricante = new Fabricante();
        fabricante.setNome("Serraria");
        save(especie, subEspecie, fabricante);
        // Gives every product the same species, sub-species and maker. These were saved first, so
        // the products reference rows that already exist.
        Consumer<Produto> classe = p -> {
            p.setEspecie(especie);
            p.setSubEspecie(subEspecie);
            p.setFabricante(fabricante);
        };
        GradeCor mesa = grade(produto(empresa, "Mesa", classe));
        GradeCor tabua = grade(produto(empresa, "Tabua", classe));
        GradeCor parafuso = grade(produto(empresa, "Parafuso", classe));
        // The 3 here is the board stock that the plan later reserves. The entry is dated one day
        // back (86,400,000 ms).
        FixturesSuprimentos.estoque(empresa, tabua, almox, null, 3, 10.0, new Date(System.currentTimeMillis() - 86_400_000L));
        // Only the board and the screw are named, so the result checks assume that no group holds
        // the table itself.
        Map<Long, String> nomes = Map.of(tabua.getIdentificador(), "Tabua", parafuso.getIdentificador(), "Parafuso");

        GradeFormulaProduto formula = new GradeFormulaProduto();
        formula.setGradeCor(mesa);
        formula.setEmpresa(empresa);
        // A reference quantity of 1.0 makes the item quantities apply per table, and percAdicional
        // 0.0 adds nothing on top.
        formula.setQuantidadeReferenciaProd(1.0);
        // Each row pairs a product with its quantity per table. Every item is linked back to the
        // formula and added to its list.
        for (Object[] m : new Object[][]{{tabua, 2.0}, {parafuso, 4.0}}) {
            ItemGradeFormulaProduto it = new ItemGradeFormulaProduto();
            it.setGradeCor((GradeCor) m[0]);
            it.setQuantidade((Double) m[1]);
            it.setPercAdicional(0.0);
            it.setGradeFormulaProduto(formula);
            formula.getItemGradeFormulaProduto().add(it);
        }
        PeriodoProducao periodo = new PeriodoProducao();
        periodo.setDescricao("Semana " + unico());
        OrdemServicoProdLinhaProd os = new OrdemServicoProdLinhaProd();
        os.setEmpresa(empresa);
        os.setGradeCor(mesa);
        os.setGradeFormulaProduto(formula);
        // Five tables need 5 × 2 = 10 boards and 5 × 4 = 20 screws.
        os.setQuantidadeRefPrevProd(5.0);
        os.setPeriodoProducao(periodo);
        // The sub-OS repeats the order's product, formula and quantity, and it is the part whose
        // materials are planned.
        SubdivisaoOSProdLinhaProd sub = new SubdivisaoOSProdLinhaProd();
        sub.setOrdemServicoProdLinhaProd(os);
        sub.setGradeCor(mesa);
        sub.setGradeFormulaProduto(formula);
        sub.setQuantidadeRefPrevProd(5.0);
        os.getSubDivisoesOS().add(sub);
        PlanejamentoProdLinhaProd plano = new PlanejamentoProdLinhaProd();
        plano.setEmpresa(empresa);
        plano.setPeriodoProducao(periodo);
        // The plan is locked (travarProducao 1.0) and is not a simulation.
        plano.setTravarProducao(1.0);
        plano.setSimulacao(0.0);
        plano.setListarPrevSomentePlan((short) 0);
        ItemPlanejamentoProdLinProd item = new ItemPlanejamentoProdLinProd();
        item.setPlanejamentoProdLinProd(plano);
        plano.getItemplanProdLinProd().add(item);
        ItemPlanProducaoOSLinProd itemOS = new ItemPlanProducaoOSLinProd();
        itemOS.setItemPlanejamentoProducao(item);
        itemOS.setOrdemServicoProdLinProd(os);
        item.getItemPlanProducaoOS().add(itemOS);
        // The formula and the period are saved before the order and the plan that reference them.
        save(formula, periodo, os, plano);
        OpcoesPCP opcoes = new OpcoesPCP();
        // Consumption-forecast formula with the placeholders @estoque@ and @qtde_formulacao@. It
        // is passed to processar through opcoes and is not saved.
        opcoes.setFormulaCalculoPrevisaoConsumo("@estoque@ - @qtde_formulacao@");

        DTOPlanejamentoMateriaisProdLin dto = new DTOPlanejamentoMateriaisProdLin();
        dto.setDataConsulta(new Date());
        dto.setEmpresaIdentificador(empresa.getIdentificador());
        dto.setCentroEstoqueIdentificador(almox.getIdentificador());
        // Loads the items of this single plan through the service, so processar sees the same data
        // a screen would.
        dto.setItensPlanProdLinha(service.getPlanejamentosProducao(new Long[]{plano.getIdentificador()}).getResult());
        DTOPlanejamentoMateriaisProdLin res = service.processar(dto, empresa, opcoes);

        // Group 0 buys 20 screws (none in stock) and 10 − 3 = 7 boards. Group 1 reserves the 3
        // boards in stock.
        assertEquals(Map.of("Parafuso", 20.0, "Tabua", 7.0), itens(res.getGruposPlanejMat().get(0), nomes));
        assertEquals(Map.of("Tabua", 3.0), itens(res.getGruposPlanejMat().get(1), nomes));

        // liberarCompras takes the string 1 and liberarReserva takes the number 1.0; both are
        // needed for saveDTO to create the needs and the transfer.
        res.setLiberarCompras("1");
        res.setLiberarReserva(1.0);
        Long id = service.saveDTO(res, DTOPlanejamentoMateriaisProdLin.class).getIdentificador();
        // The saved plan is read through the session inside tx, so its groups and their nested
        // collections can be navigated.
        tx(() -> {
            PlanejamentoMateriaisProdLin salvo = FixturesGestao.session().get(PlanejamentoMateriaisProdLin.class, id);
            GrupoPlanejamentoMateriaisLin compra = null;
            GrupoPlanejamentoMateriaisLin reserva = null;
            // Any group whose type is not COMPRA is taken as the reservation group. With more than
            // one such group, the last one would win.
            for (GrupoPlanejamentoMateriaisLin g : salvo.getGruposPlanejMat()) {
                if (EnumTipoGrupoPlanejamentoMateriaisLin.COMPRA.getValue().equals(g.getTipo())) {
                    compra = g;
                } else {
                    reserva = g;
                }
            }
            Map<String, Double> necessidades = new TreeMap<>();
            for (NecessidadeCompra n : compra.getGruponecCompras().getNecessidadesCompra()) {
                necessidades.put(nomes.get(n.getGradeCor().getIdentificador()), n.getQuantidadeNecessidade());
            }
            // The purchase needs match the purchase quantities computed by processar.
            assertEquals(Map.of("Parafuso", 20.0, "Tabua", 7.0), necessidades);
            // The purchase group gets no reservation transfer.
            assertNull(compra.getTransfEstoquePCPLinReserva());
            // The first grade line of the first item of the first transfer moves 3 boards, within
            // a tolerance of 0.001.
            assertEquals(3.0, reserva.getTransfEstoquePCPLinReserva().getTransferencias().get(0).getTransferenciaCentroEst()
                    .getItemTransfCentroEstoque().get(0).getGradeItemTransCentroEst().get(0).getQuantidade(), 0.001);
            return null;
        });
    }
}
