/*
 * Tests the lead-time service against supplier lead times that fornecedorComLeadTime saves for one
 * grade. The first test saves three lead times, two at the test company (one of them evaluated)
 * and one at another company. It checks that findLeadTimeProdutoComAvaliacao returns only the test
 * company's two, each with its efficiency, and checks isAquisicaoPreferencial per supplier and
 * company. The second builds a quotation whose item lists one supplier and checks what
 * getLeadsTimeCotacao returns for it. setUp must run first in each test, because the helper reads
 * the empresa and grade fields.
 */
package com.fenrevio.basementorservice.service.impl.leadtimefornecedor;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.LeadTimeFornEmpresa;
import com.fenrevio.basementor.model.vo.LeadTimeFornProduto;
import com.fenrevio.basementor.model.vo.LeadTimeFornecedor;
import com.fenrevio.basementor.model.vo.LeadTimeFornecedorAval;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.leadtimefornecedor.web.DTOLeadTimeFornecedor;

import java.util.Comparator;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Supplier lead time and supplier evaluation: lead times of a grade at a company with the
 * supplier's efficiency, preferred acquisition, and the lead times behind a quotation.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceLeadTimeFornProdutoImplTest {

    @Autowired
    ServiceLeadTimeFornProdutoImpl service;

    /**
     * Set by setUp and read by fornecedorComLeadTime; each test calls setUp itself, so these hold
     * that test's own company and grade.
     */
    Empresa empresa;
    GradeCor grade;

    /**
     * Saves a lead time of dias days for the current grade, valid at emp and flagged preferred or
     * not, and returns its billing unit. The unit is created for the empresa field, while the
     * lead-time company is emp.
     */
    private UnidadeFatFornecedor fornecedorComLeadTime(int dias, boolean preferencial, Empresa emp) {
        UnidadeFatFornecedor un = FixturesSuprimentos.unidadeFornecedor(empresa);
        LeadTimeFornecedor lf = new LeadTimeFornecedor();
        lf.setUnidadeFatFornecedor(un);
        LeadTimeFornEmpresa le = new LeadTimeFornEmpresa();
        le.setLeadTimeFornecedor(lf);
        le.setEmpresa(emp);
        // Both children are added to the parent's collections and point back at it, and only the
        // parent is passed to save.
        lf.getLeadTimeFornEmpresa().add(le);
        LeadTimeFornProduto lp = new LeadTimeFornProduto();
        lp.setLeadTimeFornecedor(lf);
        lp.setGradeCor(grade);
        lp.setLeadTime(dias);
        lp.setAquisicaoPreferencial((short) (preferencial ? 1 : 0));
        lp.setHomologado((short) 0);
        lf.getLeadTimeFornProduto().add(lp);
        save(lf);
        return un;
    }

    private void setUp() {
        empresa = FixturesSuprimentos.empresa();
        grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Parafuso"));
    }

    @Test
    void leadTimesOfAGradeComeWithTheSupplierEfficiency() throws Exception {
        setUp();
        // Preferred at the test company, and given the two evaluations below.
        UnidadeFatFornecedor avaliado = fornecedorComLeadTime(7, true, empresa);
        // Each evaluation reaches 75% of its maximum (30 of 40, then 15 of 20), and 75.0 is the
        // efficiency expected for this supplier.
        LeadTimeFornecedorAval a1 = new LeadTimeFornecedorAval();
        a1.setUnidadeFatFornecedor(avaliado);
        a1.setPontuacaoAlcancada(30.0);
        a1.setPontuacaoMaxima(40.0);
        LeadTimeFornecedorAval a2 = new LeadTimeFornecedorAval();
        a2.setUnidadeFatFornecedor(avaliado);
        a2.setPontuacaoAlcancada(15.0);
        a2.setPontuacaoMaxima(20.0);
        save(a1, a2);
        // Has no evaluations, so its efficiency is expected to be 0.0.
        UnidadeFatFornecedor semAvaliacao = fornecedorComLeadTime(12, false, empresa);
        // Lead time at a different company, which the query for empresa must leave out.
        fornecedorComLeadTime(3, true, FixturesSuprimentos.empresa());

        List<DTOLeadTimeFornecedor.DTOLeadTimeFornProduto> res =
                service.findLeadTimeProdutoComAvaliacao(grade.getIdentificador(), empresa);
        // Sorted by efficiency, so the unevaluated supplier at 0.0 comes first and the evaluated
        // one at 75.0 second.
        res.sort(Comparator.comparing(DTOLeadTimeFornecedor.DTOLeadTimeFornProduto::getEficiencia));
        assertEquals(2, res.size());
        assertEquals(0.0, res.get(0).getEficiencia());
        assertEquals(75.0, res.get(1).getEficiencia(), 1e-9);

        // Only the supplier saved as preferred at this company answers true.
        assertTrue(service.isAquisicaoPreferencial(avaliado, grade, empresa));
        assertFalse(service.isAquisicaoPreferencial(semAvaliacao, grade, empresa));
        // A null company gives false even for the preferred supplier.
        assertFalse(service.isAquisicaoPreferencial(avaliado, grade, null));
    }

    @Test
    void leadTimesOfAQuotationArePairedWithItsSuppliers() {
        setUp();
        UnidadeFatFornecedor un = fornecedorComLeadTime(9, true, empresa);
        CotacaoCompra cot = new CotacaoCompra();
        cot.setEmpresa(empresa);
        cot.setDataCadastro(new Date());
        ItemCotacaoCompra item = new ItemCotacaoCompra();
        item.setCotacaoCompra(cot);
        item.setGradeCor(grade);
        item.setQuantidade(5.0);
        cot.getItensCotacaoCompra().add(item);
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setUnidadeFaturamentoFornecedor(un);
        // The supplier is added to the item and points back at it, just as the item is added to
        // the quotation.
        item.getFornecedoresItemCotacaoCompra().add(f);
        save(cot, item, f);

        // One item with one supplier gives one pair, carrying the grade, the quotation's company,
        // the supplier, and that supplier's lead time of 9 and preferred flag of 1.
        List<DTOLeadTimeSimples> res = service.getLeadsTimeCotacao(cot.getIdentificador());
        assertEquals(1, res.size());
        DTOLeadTimeSimples d = res.get(0);
        assertEquals(grade.getIdentificador(), d.getIdGradeCor());
        assertEquals(empresa.getIdentificador(), d.getIdEmpresa());
        assertEquals(un.getIdentificador(), d.getIdUnidadeFatFornecedor());
        assertEquals(Short.valueOf((short) 1), d.getAquisicaoPreferencial());
        assertEquals(Integer.valueOf(9), d.getLeadTime());
    }
}
