/*
 * Exercises storeroom order substitution in CompPedidoAlmoxarifado. substituirProdutos is run with
 * the requesting company and then with another company as the logged one. Under the mapping built
 * here, which ties the nature of operation, the requesting company and a supplier sharing the
 * logged company's person, a mapped product is swapped for its output product and its grade for
 * the output grade, and the originals are kept. substituir with null restores the originals, and
 * substituir with a product that has no grade of the right colour is refused.
 */
package com.fenrevio.basementorservice.components.pedidoalmoxarifado;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.DeParaFornecedor;
import com.fenrevio.basementor.model.vo.DeParaFornecedorEmpresa;
import com.fenrevio.basementor.model.vo.DeParaFornecedorForn;
import com.fenrevio.basementor.model.vo.DeParaFornecedorItem;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Fornecedor;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.ItemPedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.PedidoAlmoxarifado;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Storeroom orders: an order of another company is served with the products the supplier
 * mapping (de-para) gives the logged company, grade by grade of the same colour, and a substitution
 * can be undone.
 */
@SpringJUnitConfig(SpringConfig.class)
class CompPedidoAlmoxarifadoTest {

    @Autowired
    CompPedidoAlmoxarifado comp;

    /**
     * Adds the item to the order and gives it one grade of quantity 3.0, with links both ways, so
     * the component can walk from order to items to grades and back.
     */
    private static ItemPedidoAlmoxarifado item(PedidoAlmoxarifado ped, Produto p, GradeCor g) {
        ItemPedidoAlmoxarifado it = new ItemPedidoAlmoxarifado();
        it.setPedidoAlmoxarifado(ped);
        it.setProduto(p);
        GradeItemPedidoAlmoxarifado gi = new GradeItemPedidoAlmoxarifado();
        gi.setItemPedidoAlmoxarifado(it);
        gi.setGradeCor(g);
        gi.setQuantidade(3.0);
        it.getGradesItensAlmoxarifado().add(gi);
        ped.getItensPedido().add(it);
        return it;
    }

    @Test
    void productsOfAnotherCompanyAreSwappedByTheSupplierMapping() throws Exception {
        Empresa solicitante = FixturesSuprimentos.empresa();
        Empresa logada = FixturesSuprimentos.empresa();
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("Transferência");
        Fornecedor fornLogada = new Fornecedor();
        fornLogada.setPessoa(logada.getPessoa());
        // The mapping below reaches the logged company only through this supplier, which shares
        // its person.
        save(nat, fornLogada);
        Produto entrada = FixturesSuprimentos.produto(solicitante, "Óleo 20L");
        Produto saida = FixturesSuprimentos.produto(solicitante, "Óleo granel");
        Produto semMapa = FixturesSuprimentos.produto(solicitante, "Estopa");
        DeParaFornecedor dp = new DeParaFornecedor();
        dp.setNaturezaOperacao(nat);
        DeParaFornecedorEmpresa dpe = new DeParaFornecedorEmpresa();
        dpe.setDeParaFornecedor(dp);
        dpe.setEmpresa(solicitante);
        DeParaFornecedorForn dpf = new DeParaFornecedorForn();
        dpf.setDeParaFornecedor(dp);
        dpf.setFornecedor(fornLogada);
        DeParaFornecedorItem dpi = new DeParaFornecedorItem();
        dpi.setDeParaFornecedor(dp);
        dpi.setProdutoEntrada(entrada);
        dpi.setProdutoSaida(saida);
        // The mapping joins the nature of operation, the requesting company, the supplier and one
        // product pair, entrada to saida. Estopa has no pair.
        save(dp, dpe, dpf, dpi);

        // One grade is made per product. The swap below expects gSaida to be the grade that
        // replaces gEntrada.
        GradeCor gEntrada = FixturesSuprimentos.grade(entrada);
        GradeCor gSaida = FixturesSuprimentos.grade(saida);
        GradeCor gSemMapa = FixturesSuprimentos.grade(semMapa);
        PedidoAlmoxarifado ped = new PedidoAlmoxarifado();
        ped.setEmpresa(solicitante);
        ped.setNaturezaOperacao(nat);
        ItemPedidoAlmoxarifado trocado = item(ped, entrada, gEntrada);
        ItemPedidoAlmoxarifado mantido = item(ped, semMapa, gSemMapa);

        // the logged company's own orders are not touched
        comp.substituirProdutos(List.of(ped), solicitante);
        assertEquals(entrada.getIdentificador(), trocado.getProduto().getIdentificador());

        comp.substituirProdutos(List.of(ped), logada);
        // With the other company as the logged one, the mapped item now holds saida and keeps
        // entrada as its original, and its grade moves to gSaida and keeps gEntrada as its
        // original.
        assertEquals(saida.getIdentificador(), trocado.getProduto().getIdentificador());
        assertEquals(entrada.getIdentificador(), trocado.getProdutoOriginal().getIdentificador());
        GradeItemPedidoAlmoxarifado gi = trocado.getGradesItensAlmoxarifado().get(0);
        assertEquals(gSaida.getIdentificador(), gi.getGradeCor().getIdentificador());
        assertEquals(gEntrada.getIdentificador(), gi.getGradeCorOriginal().getIdentificador());
        // The unmapped item is left alone and gets no original product.
        assertEquals(semMapa.getIdentificador(), mantido.getProduto().getIdentificador());
        assertNull(mantido.getProdutoOriginal());

        // undoing brings the original product and grade back
        comp.substituir(trocado, null);
        assertEquals(entrada.getIdentificador(), trocado.getProduto().getIdentificador());
        assertEquals(gEntrada.getIdentificador(), gi.getGradeCor().getIdentificador());
        assertNull(trocado.getProdutoOriginal());
        assertNull(gi.getGradeCorOriginal());

        // a product with no grade of the same colour cannot take the item's place
        Produto outraCor = FixturesSuprimentos.produto(logada, "Óleo de outra cor");
        // outraCor gets no grade from the fixtures, so substituting it is refused with
        // ExceptionInvalidData; the test checks only the error code.
        ExceptionInvalidData ex = assertThrows(ExceptionInvalidData.class, () -> comp.substituir(trocado, outraCor));
        assertEquals("01-02-00716", ex.getErrorCode());
    }

    @Test
    void undoingKeepsTheColourOfAGradeAddedAfterTheSubstitution() throws Exception {
        // A grade added after the substitution has no original colour recorded, so undoing must
        // restore only the grades that have one.
        Empresa empresa = FixturesSuprimentos.empresa();
        Produto original = FixturesSuprimentos.produto(empresa, "Luva");
        Produto novo = FixturesSuprimentos.produto(empresa, "Luva nitrílica");
        GradeCor gOriginal = FixturesSuprimentos.grade(original);
        GradeCor gNovo = FixturesSuprimentos.grade(novo);
        ItemPedidoAlmoxarifado it = item(new PedidoAlmoxarifado(), original, gOriginal);
        comp.substituir(it, novo);
        GradeItemPedidoAlmoxarifado depois = new GradeItemPedidoAlmoxarifado();
        depois.setItemPedidoAlmoxarifado(it);
        depois.setGradeCor(gNovo);
        it.getGradesItensAlmoxarifado().add(depois);

        // After the undo the first grade is back on gOriginal, while depois, with no original
        // grade, stays on gNovo.
        comp.substituir(it, null);
        assertEquals(gOriginal.getIdentificador(), it.getGradesItensAlmoxarifado().get(0).getGradeCor().getIdentificador());
        assertEquals(gNovo.getIdentificador(), depois.getGradeCor().getIdentificador());
    }
}
