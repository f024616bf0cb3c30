/*
 * Tests how fiscal book entries are built from third-party invoice items.
 * SCompLivroFiscal.getLivroFiscal returns the entries for a note, and the tests check grouping by
 * CFOP, rounding of summed values, where UF and city come from, and reuse of the existing entry
 * when the method is called again on the same note. ServiceLivroFiscalImpl.regerarLivrosFiscais
 * rebuilds the books of a saved note, which are then read back with a query. The item helper gives
 * each item a book line whose values the entries sum.
 */
package com.fenrevio.basementorservice.service.impl.livrofiscal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.Cidade;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.ItemNotaLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemNotaTerceiros;
import com.fenrevio.basementor.model.vo.LivroFiscal;
import com.fenrevio.basementor.model.vo.ModeloDocFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.FinFixtures;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.lang.reflect.Field;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.Date;
import java.util.List;

import org.hibernate.SessionFactory;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;
import org.springframework.transaction.PlatformTransactionManager;

/**
 * Fiscal books: the items of a third-party invoice with the same CFOP and rates make one book
 * entry with their values summed, another CFOP its own entry; rebuilding the books keeps the
 * stored entry and counts its items once. Regenerating the books of the period stores one entry
 * for the items of one CFOP of a note whose fiscal model makes books.
 */
@SpringJUnitConfig(SpringConfig.class)
class SCompLivroFiscalTest {

    @Autowired
    SCompLivroFiscal sCompLivroFiscal;

    @Autowired
    ServiceLivroFiscalImpl serviceLivroFiscal;

    @Autowired
    SessionFactory sessionFactory;

    @Autowired
    PlatformTransactionManager transactionManager;

    /** A calculated book line: every amount 0 but the item's total, base and ICMS. */
    private static ItemNotaTerceiros item(NotaFiscalTerceiros nf, Cfop cfop, Produto produto, double total, double icms) throws Exception {
        // Every Double field of the line is first set to 0.0 by reflection, so sums over fields
        // not set below start from zero instead of null.
        ItemNotaLivroFiscal linha = new ItemNotaLivroFiscal();
        for (Field f : ItemNotaLivroFiscal.class.getDeclaredFields()) {
            if (f.getType() == Double.class) {
                f.setAccessible(true);
                f.set(linha, 0.0);
            }
        }
        linha.setCfop(cfop);
        // Every line gets a 12% ICMS rate, the rate the last test expects a rebuilt entry to keep.
        linha.setAliquotaIcms(12.0);
        linha.setValorTotal(total);
        linha.setVrIcms(icms);
        // The taxed-ICMS amount is set equal to the item's total.
        linha.setVrIcmsTributado(total);
        ItemNotaTerceiros item = new ItemNotaTerceiros();
        item.setNotaFiscalTerceiros(nf);
        item.setProduto(produto);
        item.setItemNotaLivroFiscal(linha);
        // The line and the item point at each other, and the item joins the note's list, so it can
        // be reached from the note.
        linha.setItemNotaTerceiros(item);
        nf.getItemNotaTerceiros().add(item);
        return item;
    }

    @Test
    void itemsOfTheSameCfopMakeOneEntry() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("PR");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Cfop compra = new Cfop();
        Cfop frete = new Cfop();
        fx.save(compra, frete);
        Produto produto = new Produto();
        produto.setAliquotaIcms(18.0);
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        nf.setEmpresa(empresa);
        nf.setDataEntrada(Date.from(LocalDate.of(2025, 5, 6).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        nf.setUfPrestacao(cidade.getUf());
        nf.setCidadePrestacao(cidade);
        // Two items under compra give a total of 1000 + 250.555 = 1250.555, expected rounded to
        // 1250.56, and ICMS of 120 + 30.067 = 150.067, expected as 150.07.
        item(nf, compra, produto, 1000.0, 120.0);
        item(nf, compra, produto, 250.555, 30.067);
        // A different CFOP, so this item makes its own entry of 80.0.
        item(nf, frete, produto, 80.0, 9.6);

        List<LivroFiscal> livros = sCompLivroFiscal.getLivroFiscal(nf);

        assertEquals(2, livros.size());
        // The compra entry is expected first, as its items come before the frete item.
        LivroFiscal livroCompra = livros.get(0);
        assertSame(compra, livroCompra.getCfop());
        assertEquals(1250.56, livroCompra.getValorTotal(), 0.001);
        assertEquals(150.07, livroCompra.getValorIcms(), 0.001);
        // The taxed-ICMS sum stays at 1250.555; rounding it to 1250.56 would miss the 0.001
        // tolerance.
        assertEquals(1250.555, livroCompra.getValorIcmsTributado(), 0.001);
        assertEquals(empresa, livroCompra.getEmpresa());
        assertEquals(80.0, livros.get(1).getValorTotal(), 0.001);

        // A second call on the same note returns the same entry object, still at 1250.56, so the
        // items are not added twice.
        List<LivroFiscal> refeitos = sCompLivroFiscal.getLivroFiscal(nf);
        assertEquals(2, refeitos.size());
        assertSame(livroCompra, refeitos.get(0));
        assertEquals(1250.56, refeitos.get(0).getValorTotal(), 0.001);
    }

    /** Without a service place, UF and city both come from the supplier's billing unit. */
    @Test
    void withoutServicePlaceUfAndCityComeFromTheBillingUnit() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade sede = fx.cidade("SC");
        Cidade filial = fx.cidade("PR");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", sede));
        Cfop compra = new Cfop();
        fx.save(compra);
        Fornecedor fornecedor = new Fornecedor();
        // Supplier and billing unit belong to people in different cities; the entry must take the
        // unit's city, filial, not the supplier's, sede.
        fornecedor.setPessoa(fx.pessoa("Fornecedor", "11222333000181", sede));
        UnidadeFatFornecedor unidade = new UnidadeFatFornecedor();
        unidade.setFornecedor(fornecedor);
        unidade.setPessoa(fx.pessoa("Filial", "11222333000181", filial));
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        nf.setEmpresa(empresa);
        nf.setDataEntrada(Date.from(LocalDate.of(2025, 5, 6).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        // No UF or city of service is set on this note, which is the case this test covers.
        nf.setUnidadeFatFornecedor(unidade);
        item(nf, compra, new Produto(), 100.0, 12.0);

        LivroFiscal livro = sCompLivroFiscal.getLivroFiscal(nf).get(0);

        assertSame(filial.getUf(), livro.getUf());
        assertSame(filial, livro.getCidade());
    }

    @Test
    void regeneratedBooksOfANoteMergeItemsOfTheSameCfop() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("SC");
        Empresa empresa = fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade));
        Cfop compra = new Cfop();
        Produto produto = new Produto();
        ModeloDocFiscal modelo = new ModeloDocFiscal();
        // The document model is flagged to make books, the condition the class description gives
        // for regeneration to store an entry.
        modelo.setGeraLivroFiscal(EnumConstantsMentorSimNao.SIM.getValue());
        ModeloFiscal semAjustes = new ModeloFiscal();
        semAjustes.setCriarAjustesDocumentoFiscal((short) 0);
        fx.save(compra, produto, modelo, semAjustes);
        // A number taken from the clock, used below as both ends of the regeneration's number
        // range, so the range points at this note.
        int numero = (int) (System.nanoTime() % 900_000_000L);
        Date entrada = Date.from(LocalDate.of(2019, 3, 5).atStartOfDay(ZoneId.systemDefault()).toInstant());
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        nf.setEmpresa(empresa);
        nf.setNumeroNota(numero);
        nf.setDataEntrada(entrada);
        nf.setUfPrestacao(cidade.getUf());
        nf.setCidadePrestacao(cidade);
        nf.setModeloDocFiscal(modelo);
        ItemNotaTerceiros a = item(nf, compra, produto, 700.0, 84.0);
        ItemNotaTerceiros b = item(nf, compra, produto, 50.0, 6.0);
        a.setModeloFiscal(semAjustes);
        b.setModeloFiscal(semAjustes);
        // The note, each book line and each item are saved, and each line is saved before the item
        // that points at it.
        fx.save(nf, a.getItemNotaLivroFiscal(), a, b.getItemNotaLivroFiscal(), b);

        // The period and the number range are each a single value; get() waits for the returned
        // result, so the query below sees the regenerated books.
        serviceLivroFiscal.regerarLivrosFiscais(entrada, entrada, (short) 1, (short) 1, numero, numero).get();

        List<LivroFiscal> livros = fx.tx(() -> sessionFactory.getCurrentSession()
                .createQuery("from LivroFiscal l where l.empresa = :e", LivroFiscal.class).setParameter("e", empresa).getResultList());
        assertEquals(1, livros.size());
        // 700 + 50 = 750, and ICMS 84 + 6 = 90: both items share one CFOP and make one stored
        // entry.
        assertEquals(750.0, livros.get(0).getValorTotal(), 0.001);
        assertEquals(90.0, livros.get(0).getValorIcms(), 0.001);
    }

    /** A stored entry reused when the books are rebuilt keeps the rates of its items. */
    @Test
    void rebuiltEntryKeepsTheRatesOfItsItems() throws Exception {
        FinFixtures fx = new FinFixtures(sessionFactory, transactionManager);
        Cidade cidade = fx.cidade("PR");
        Cfop compra = new Cfop();
        fx.save(compra);
        NotaFiscalTerceiros nf = new NotaFiscalTerceiros();
        nf.setEmpresa(fx.empresa(fx.pessoa("Empresa", "11222333000181", cidade)));
        nf.setDataEntrada(Date.from(LocalDate.of(2025, 5, 6).atStartOfDay(ZoneId.systemDefault()).toInstant()));
        nf.setUfPrestacao(cidade.getUf());
        nf.setCidadePrestacao(cidade);
        item(nf, compra, new Produto(), 100.0, 12.0);
        // The first call builds the entry; the call below reuses it.
        sCompLivroFiscal.getLivroFiscal(nf);

        LivroFiscal refeito = sCompLivroFiscal.getLivroFiscal(nf).get(0);

        // The reused entry must keep the items' 12% rate.
        assertEquals(12.0, refeito.getAliquotaIcms(), 0.001);
    }
}
