/*
 * Integration test that uses the static FixturesSuprimentos helpers to create a company without
 * WMS, a product grade, one stock centre and two lots. Entries are dated relative to the current
 * clock, so the same day offsets hold whenever the test runs. It checks findSaldoGradeCor at two
 * dates, the average cost, the open lots and the best lot. It then saves a requisition that
 * empties the older lot and checks the same queries again. saldoGrade wraps the long
 * findSaldoGradeCor signature with fixed options.
 */
package com.fenrevio.basementorservice.service.impl.saldoestoque;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstDisponibilidade;
import com.fenrevio.basementor.constants.enums.centroestoque.EnumConstCentroEstTipoPropTerc;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoCarregQtdeVlr;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldo;
import com.fenrevio.basementor.constants.enums.sadoestoque.EnumConstSaldoEstTipoSaldoQtde;
import com.fenrevio.basementor.model.impl.SaldoEstoqueGeralBasico;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.LoteFabricacao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock balances: the balance of a grade at a date, its average cost, the lots with balance
 * and the best lot (the oldest with balance), after entries and a requisition.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceSaldoEstoqueImplTest {

    /**
     * Milliseconds in one day, 24 x 60 x 60 x 1000, used to place dates a whole number of days
     * before now.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceSaldoEstoqueImpl service;

    /**
     * Grade-level balance with every quantity and value loaded, any availability, own stock
     * centres only, and a null last argument.
     */
    private SaldoEstoqueGeralBasico saldoGrade(Produto p, GradeCor g, Date data, Empresa e) {
        return service.findSaldoGradeCor(p, g, data, e, EnumConstSaldoEstTipoSaldo.TIPO_SALDO_GRADE,
                EnumConstSaldoEstTipoSaldoQtde.TIPO_SALDO_QTQ_TUDO, EnumConstSaldoEstTipoCarregQtdeVlr.TIPO_SALDO_QTQ_VLR_TUDO,
                EnumConstCentroEstDisponibilidade.DISPON_TIPO_CENTRO_EST_TODOS, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null);
    }

    @Test
    void balanceAverageCostAndLotsFollowTheMovements() {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Tinta"));
        Produto produto = grade.getProdutoGrade().getProduto();
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Almoxarifado");
        // The clock is read once, so every relative date below shares the same base.
        long hoje = System.currentTimeMillis();
        // L1 is made 60 days ago and L2 30 days ago; the older date is what makes L1 the best lot
        // while it still has balance.
        LoteFabricacao antigo = FixturesSuprimentos.lote(produto, "L1", new Date(hoje - 60 * DIA));
        LoteFabricacao novo = FixturesSuprimentos.lote(produto, "L2", new Date(hoje - 30 * DIA));
        // 5 units at 10 on L2 five days ago and 10 units at 4 on L1 ten days ago: 15 units worth
        // 90, an average of 90 / 15 = 6.
        FixturesSuprimentos.estoque(empresa, grade, centro, novo, 5.0, 10.0, new Date(hoje - 5 * DIA));
        FixturesSuprimentos.estoque(empresa, grade, centro, antigo, 10.0, 4.0, new Date(hoje - 10 * DIA));

        SaldoEstoqueGeralBasico s = saldoGrade(produto, grade, new Date(hoje), empresa);
        assertEquals(15.0, s.getQuantidade());
        assertEquals(6.0, s.getValorMedio(), 1e-9);
        // Seven days ago only the L1 entry from ten days ago existed; the L2 entry from five days
        // ago was still to come, giving 10.
        assertEquals(10.0, saldoGrade(produto, grade, new Date(hoje - 7 * DIA), empresa).getQuantidade());
        assertEquals(6.0, service.findPrecoMedioProduto(produto, empresa, new Date(hoje), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null), 1e-9);
        // Open lots come back oldest first, L1 then L2, and the list comparison checks that order.
        assertEquals(List.of(antigo.getIdentificador(), novo.getIdentificador()), ids(service.findLotesAbertos(produto, grade, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO)));
        assertEquals(antigo.getIdentificador(), service.findMelhorLoteFabricacao(new Date(hoje), grade, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO).getIdentificador());

        // a requisition takes the whole old lot: it is no longer open and the newer lot is the best
        Requisicao req = new Requisicao();
        req.setEmpresa(empresa);
        // Dated yesterday, after both entries, so a balance taken at today includes it.
        req.setDataRequisicao(new Date(hoje - DIA));
        ItemRequisicao ir = new ItemRequisicao();
        ir.setRequisicao(req);
        ir.setProduto(produto);
        ir.setCentroEstoque(centro);
        ir.setQuantidadeTotal(10.0);
        GradeItemRequisicao gir = new GradeItemRequisicao();
        gir.setItemRequisicao(ir);
        gir.setGradeCor(grade);
        gir.setLoteFabricacao(antigo);
        gir.setCentroEstoque(centro);
        gir.setEmpresa(empresa);
        // 10 units is the whole L1 balance, which leaves that lot with nothing.
        gir.setQuantidade(10.0);
        gir.setDataMovimentacao(new Date(hoje - DIA));
        // Header, item and grade line are persisted together by the fixture's static save.
        save(req, ir, gir);
        // 15 - 10 = 5, all of it in L2.
        assertEquals(5.0, saldoGrade(produto, grade, new Date(hoje), empresa).getQuantidade());
        assertEquals(List.of(novo.getIdentificador()), ids(service.findLotesAbertos(produto, grade, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO)));
        assertEquals(novo.getIdentificador(), service.findMelhorLoteFabricacao(new Date(hoje), grade, empresa, EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO).getIdentificador());
        // the requisition does not change the average cost of the entries
        assertEquals(6.0, service.findPrecoMedioProduto(produto, empresa, new Date(hoje), EnumConstCentroEstTipoPropTerc.TIPO_CENTRO_ESTOQUE_PROPRIO, null), 1e-9);
    }

    /**
     * Keeps the order of the lots, so the assertions compare order as well as content.
     */
    private static List<Long> ids(List<LoteFabricacao> lotes) {
        return lotes.stream().map(LoteFabricacao::getIdentificador).collect(Collectors.toList());
    }
}
