/*
 * Builds a one-item third-party note in memory and runs the static
 * CalculosImpFiscaisNotaTerceiros.calcularImpostosFiscaisItNotaTerceiros on it. The company and
 * supplier persons are saved through FisFixtures first. The call changes the item and its
 * fiscal-book record in place, so the assertions read the results straight from those objects. The
 * fiscal model wires ICMS CST 000, IPI 03 and PIS/COFINS 70. The 12 % ICMS rate sits on the book
 * record.
 */
package com.fenrevio.basementorservice.components.calculoimpostos;

import static com.fenrevio.basementorservice.DadosTeste.zerado;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.IncidenciaIcms;
import com.fenrevio.basementor.model.vo.IncidenciaIpi;
import com.fenrevio.basementor.model.vo.IncidenciaPisCofins;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalIcms;
import com.fenrevio.basementor.model.vo.ModeloFiscalIpi;
import com.fenrevio.basementor.model.vo.ModeloFiscalPisCofins;
import com.fenrevio.basementor.model.vo.OpcoesImpostosEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.FisFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Third-party invoice values: CalculosImpFiscaisNotaTerceiros splits the note's discount and
 * freight over the items and computes each item's IPI, ICMS (CST 00, with credit) and total.
 */
@SpringJUnitConfig(SpringConfig.class)
class CalculosImpFiscaisNotaTerceirosTest {

    /**
     * Injected from SpringConfig and handed to FisFixtures together with the transaction manager,
     * which it needs to save the city, company and persons the note refers to.
     */
    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /** A note without CTRC freight whose item carries no per-item flags (as a row stored without them). */
    @Test
    void noteWithoutCtrcFreightSplitsTheDiscountAndTaxesTheItem() throws Exception {
        FisFixtures fx = new FisFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC", "42");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", FisFixtures.cnpj(), cidade));
        // Tax options are stored for the company with the flag 1 before the calculation runs
        // against this company.
        fx.opcoesImpostos(empresa, (short) 1);
        // The accounting record and the supplier unit are plain objects that are never saved; they
        // carry the links to the saved company and supplier person.
        EmpresaContabilidade contabilidade = new EmpresaContabilidade();
        contabilidade.setEmpresa(empresa);
        Fornecedor industria = new Fornecedor();
        industria.setPessoa(fx.pessoa("Fornecedor", FisFixtures.cnpj(), cidade));
        industria.setTipo((short) 1);
        UnidadeFatFornecedor fornecedor = new UnidadeFatFornecedor();
        fornecedor.setFornecedor(industria);
        fornecedor.setPessoa(industria.getPessoa());

        IncidenciaIcms cst00 = new IncidenciaIcms();
        cst00.setCodigo("000");
        ModeloFiscalIcms icms = zerado(new ModeloFiscalIcms());
        icms.setIncidenciaIcms(cst00);
        // Both ICMS flags are 1. The asserted base of 90 shows that the discount is taken off
        // before the 12 % rate applies.
        icms.setIncluiDesconto((short) 1);
        icms.setRecuperarTributosIcms((short) 1);
        IncidenciaIpi ipi03 = new IncidenciaIpi();
        ipi03.setCodigo("03");
        ModeloFiscalIpi ipi = zerado(new ModeloFiscalIpi());
        ipi.setIncidenciaIpi(ipi03);
        IncidenciaPisCofins pc = new IncidenciaPisCofins();
        pc.setCodigo("70");
        ModeloFiscalPisCofins pisCofins = zerado(new ModeloFiscalPisCofins());
        pisCofins.setIncidenciaPisCofins(pc);
        ModeloFiscal modelo = zerado(new ModeloFiscal());
        modelo.setModeloFiscalIcms(icms);
        modelo.setModeloFiscalIpi(ipi);
        modelo.setModeloFiscalPisCofins(pisCofins);

        Produto p = zerado(new Produto());
        p.setNome("Produto " + FisFixtures.unico());
        p.setTipoProduto((short) 0);
        // The ICMS rate and the purchase CFOP 1.102 live on the book record, not on the item, and
        // the calculation writes its ICMS base, value and total back onto that record.
        ItemNotaLivroFiscal lf = zerado(new ItemNotaLivroFiscal());
        lf.setAliquotaIcms(12.0);
        Cfop compra = zerado(new Cfop());
        compra.setCodigo("1.102");
        lf.setCfop(compra);
        ItemNotaTerceiros it = zerado(new ItemNotaTerceiros());
        it.setProduto(p);
        it.setModeloFiscal(modelo);
        it.setItemNotaLivroFiscal(lf);
        // The link is set both ways so that code holding either object can reach the other.
        lf.setItemNotaTerceiros(it);
        it.setQuantidadeTotal(4.0);
        it.setVrProduto(100.0);
        it.setFatorConversao(1.0);
        // The four per-item flags are null, which is the case under test: the calculation must
        // cope with them being absent and still spread the note-level values onto the item.
        it.setDescontoItem(null);
        it.setFreteItem(null);
        it.setSeguroItem(null);
        it.setDespAcessItem(null);
        List<ItemNotaTerceiros> itens = new ArrayList<>();
        itens.add(it);

        // The note-level arguments are positional. Among them, 10 reaches the item as its
        // discount. The list has a single item, so that item takes the whole amount with no
        // rounding rest.
        CalculosImpFiscaisNotaTerceiros.calcularImpostosFiscaisItNotaTerceiros(new Date(), itens, fornecedor,
                cidade.getUf(), 0d, null, 0d, 10d, 0d, 0d, 10.8, 0d, 90d,
                false, false, false, false, false, contabilidade, new OpcoesImpostosEmp());

        assertEquals(10.0, it.getValorDesconto(), 0.001);
        // No CTRC freight was passed, so the item's CTRC freight share stays 0.
        assertEquals(0.0, it.getVrFreteCtrc(), 0.001);
        // ICMS 12 % of 100 - 10; item total 100 - 10.
        assertEquals(90.0, lf.getVrBcCalculoIcms(), 0.001);
        assertEquals(10.8, lf.getVrIcms(), 0.001);
        assertEquals(90.0, lf.getValorTotal(), 0.001);
    }
}
