/*
 * The first test builds an opening balance in memory and saves it through saveOrUpdateValidate. It
 * then checks the grades that were filled in place, the stock balance and the last cost. The
 * second test calls criarItem directly for a product with two grades. Both rely on
 * FixturesSuprimentos for the company, product, grade and stock centre.
 */
package com.fenrevio.basementorservice.service.impl.implantacaosaldos;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemImpSaldo;
import com.fenrevio.basementor.model.vo.ImplantacaoSaldos;
import com.fenrevio.basementor.model.vo.ItemImplantaSaldo;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;

import java.util.Date;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Opening stock balances: the grades of an opening balance take the header's date and company
 * and the item's stock centre and costs, the item total follows its grades, the balance enters the
 * stock and the last cost is read back from the latest opening balance.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceImplantacaoSaldosImplTest {

    /**
     * Milliseconds in one day: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceImplantacaoSaldosImpl service;

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldo;

    /**
     * Creates a grade line for the given grade and quantity and adds it to the item's list, so the
     * item carries it when saved.
     */
    private static GradeItemImpSaldo grade(ItemImplantaSaldo item, GradeCor g, Double qtd) {
        GradeItemImpSaldo gi = new GradeItemImpSaldo();
        gi.setGradeCor(g);
        gi.setQuantidade(qtd);
        item.getGradeItem().add(gi);
        return gi;
    }

    @Test
    void openingBalanceFillsItsGradesAndEntersTheStock() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Depósito");
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Arame"));
        Produto produto = grade.getProdutoGrade().getProduto();
        long hoje = System.currentTimeMillis();
        // Three days back, so the balance dated today includes it and the stock entry dated ten
        // days back is older.
        Date data = new Date(hoje - 3 * DIA);

        ImplantacaoSaldos imp = new ImplantacaoSaldos();
        imp.setEmpresa(empresa);
        imp.setDataEntradaSaida(data);
        ItemImplantaSaldo unica = new ItemImplantaSaldo();
        unica.setProduto(produto);
        unica.setCentroEstoque(centro);
        // A total of 10 against a single grade of 4; the assert below expects the grade to take
        // the total.
        unica.setQuantidadeTotal(10.0);
        unica.setValorUnitario(3.0);
        unica.setValorUltCustoUnit(3.5);
        GradeItemImpSaldo g1 = grade(unica, grade, 4.0);
        imp.getItemImplantaSaldo().add(unica);
        ItemImplantaSaldo duas = new ItemImplantaSaldo();
        duas.setProduto(produto);
        duas.setCentroEstoque(centro);
        // 99 is not the sum of its grades; 2 + 3.5 = 5.5 is the total expected after saving.
        duas.setQuantidadeTotal(99.0);
        duas.setValorUnitario(3.0);
        duas.setValorUltCustoUnit(3.5);
        grade(duas, grade, 2.0);
        grade(duas, grade, 3.5);
        imp.getItemImplantaSaldo().add(duas);

        // The grade and item objects built above are checked afterwards, so the save is expected
        // to change them in place.
        ImplantacaoSaldos salva = service.saveOrUpdateValidate(imp, new ValidGenericEntitiesImpl<>()).getResult();

        // one grade takes the item total, several grades make it
        assertEquals(10.0, g1.getQuantidade());
        assertEquals(5.5, duas.getQuantidadeTotal());
        assertEquals(data, g1.getDataMovimentacao());
        assertEquals(empresa, g1.getEmpresa());
        assertEquals(centro, g1.getCentroEstoque());
        assertEquals(3.0, g1.getValorUnitario());
        assertEquals(3.5, g1.getValorUltCustoUnit());
        // Stock on today is 10 from the first item plus 5.5 from the second, which gives 15.5.
        assertEquals(15.5, serviceSaldo.getSaldoEstoqueItem(produto.getIdentificador(), hoje,
                new com.fenrevio.basementorservice.capsules.impl.CapsEmpresa(empresa.getIdentificador())));
        // 3.5 is the valorUltCustoUnit of both items, not their valorUnitario of 3.0.
        assertEquals(3.5, service.getUltimoCusto(produto, empresa));

        // a later opening balance gives the last cost, an earlier one does not
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 1.0, 8.0, new Date(hoje - 10 * DIA));
        // Still 3.5, because the stock entry with 8.0 dated ten days back is older than the
        // opening balance.
        assertEquals(3.5, service.getUltimoCusto(produto, empresa));
        assertNull(service.getUltimoCusto(produto.getIdentificador(), empresa.getIdentificador(), new Date(hoje)));
        // Both items survive the save, the single-grade one and the two-grade one.
        assertEquals(2, salva.getItemImplantaSaldo().size());
    }

    @Test
    void itemOfAProductWithSeveralGradesTakesTheQuantityOnce() {
        Empresa empresa = FixturesSuprimentos.empresa();
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Parafuso"));
        // A second active grade of the same product grade and colour that is not the main one.
        GradeCor outra = new GradeCor();
        outra.setProdutoGrade(grade.getProdutoGrade());
        outra.setCor(grade.getCor());
        outra.setAtivo((short) 1);
        outra.setGradePrincipal((short) 0);
        FixturesSuprimentos.save(outra);

        // Two grade lines are expected, one per grade, but the quantity 5.0 counts once in the
        // total rather than making 10.
        ItemImplantaSaldo item = service.criarItem(grade.getProdutoGrade().getProduto(), empresa, null, null, 5.0, 2.0, 2.0);
        assertEquals(2, item.getGradeItem().size());
        assertEquals(5.0, item.getQuantidadeTotal());
    }
}
