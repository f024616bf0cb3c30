/*
 * Checks the multi-level engineering cost against a tree worked out by hand. Mesa needs 1 Tampo
 * and 4 Pé, and Tampo needs 2 Chapa. Only Chapa and Pé have stock, at unit cost 10 and 3. Stock is
 * created through the supply fixtures and each formulation through the formulation service. Both
 * are in place before calcularEngenhariaProdutos explodes Mesa for 3 units, and the returned tree
 * is then compared level by level.
 */
package com.fenrevio.basementorservice.service.impl.buildcustoprodlinhaprod;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpAnaCusto;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstCustoPcpTpCapProdutiva;
import com.fenrevio.basementor.constants.enums.custopcplinhaprod.EnumConstTipoPesq;
import com.fenrevio.basementor.model.impl.VOEngenhariaProdutos;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeFormulaProduto;
import com.fenrevio.basementor.model.vo.ItemGradeFormulaProduto;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.service.impl.gradeformulaproduto.ServiceGradeFormulaProdutoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Multi-level engineering cost: the formulation of a product is exploded level by level, the
 * quantities multiplied down the tree and the raw materials priced at their average cost, the
 * totals rolling up to the product.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceBuildCustoProdLinhaProdImplTest {

    /**
     * Milliseconds in one day, used to date the stock and the cost window back from the current
     * time.
     */
    static final long DIA = 86_400_000L;

    @Autowired
    ServiceBuildCustoProdLinhaProdImpl service;

    @Autowired
    ServiceGradeFormulaProdutoImpl serviceFormulacao;

    /**
     * Saves an active main formulation for produto from alternating pairs in itens: a GradeCor
     * followed by its Double quantity. For example, (tampo, 1.0, pe, 4.0) gives two items. An odd
     * count or a value of the wrong type fails with an index or cast exception.
     */
    private void formulacao(GradeCor produto, Object... itens) {
        GradeFormulaProduto f = new GradeFormulaProduto();
        f.setGradeCor(produto);
        f.setAtivo((short) 1);
        f.setFormulacaoPrincipal((short) 1);
        for (int i = 0; i < itens.length; i += 2) {
            ItemGradeFormulaProduto it = new ItemGradeFormulaProduto();
            it.setGradeCor((GradeCor) itens[i]);
            it.setQuantidade((Double) itens[i + 1]);
            f.getItemGradeFormulaProduto().add(it);
        }
        serviceFormulacao.saveOrUpdate(f);
    }

    @Test
    void treeCostIsTheRawMaterialsAtTheirAverageCost() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Matérias-primas");
        GradeCor mesa = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Mesa"));
        GradeCor tampo = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Tampo"));
        GradeCor chapa = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Chapa"));
        GradeCor pe = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Pé"));
        long hoje = System.currentTimeMillis();
        // 100 units of Chapa at 10.0 and 50 of Pé at 3.0, dated five days ago so they fall inside
        // the 30-day window passed to the calculation.
        FixturesSuprimentos.estoque(empresa, chapa, centro, null, 100.0, 10.0, new Date(hoje - 5 * DIA));
        FixturesSuprimentos.estoque(empresa, pe, centro, null, 50.0, 3.0, new Date(hoje - 5 * DIA));
        // Mesa = 1 Tampo + 4 Pé, and Tampo = 2 Chapa, so Chapa sits two levels below Mesa and is
        // reached only through Tampo.
        formulacao(mesa, tampo, 1.0, pe, 4.0);
        formulacao(tampo, chapa, 2.0);
        Long idMesa = mesa.getProdutoGrade().getProduto().getIdentificador();

        // Asks for 3.0 units with the product range from idMesa to idMesa, so the result holds a
        // single root.
        List<VOEngenhariaProdutos> res = service.calcularEngenhariaProdutos(new Date(hoje), new Date(hoje - 30 * DIA), new Date(hoje),
                3.0, 5, EnumConstCustoPcpTpAnaCusto.NAO_ANALISAR, null, EnumConstTipoPesq.PRODUTO,
                idMesa, idMesa, null, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO, EnumConstantsMentorSimNao.NAO,
                EnumConstCustoPcpTpCapProdutiva.TP_ANAL_CAP_PROD_ROTEIRO_PROD, null, empresa, 100.0,
                EnumConstantsMentorSimNao.NAO, 0L, 0L, EnumConstantsMentorSimNao.NAO, 0L, 0L, EnumConstantsMentorSimNao.SIM);

        assertEquals(1, res.size());
        VOEngenhariaProdutos raiz = res.get(0);
        assertEquals(idMesa, raiz.getIdProduto());
        assertEquals(3.0, raiz.getQuantidadeCalculada());
        assertEquals(2, raiz.getItens().size());
        VOEngenhariaProdutos vTampo = raiz.getItens().stream().filter(i -> i.getIdGradeCor().equals(tampo.getIdentificador())).findFirst().get();
        VOEngenhariaProdutos vPe = raiz.getItens().stream().filter(i -> i.getIdGradeCor().equals(pe.getIdentificador())).findFirst().get();
        assertEquals("1.2", vTampo.getNivelDesc());
        // Quantities multiply down the tree: Tampo 3 × 1 = 3, Pé 3 × 4 = 12, and Chapa 3 × 2 = 6.
        assertEquals(3.0, vTampo.getQuantidadeCalculada());
        assertEquals(12.0, vPe.getQuantidadeCalculada());
        VOEngenhariaProdutos vChapa = vTampo.getItens().get(0);
        assertEquals(6.0, vChapa.getQuantidadeCalculada());
        assertEquals(10.0, vChapa.getPrecoMedio(), 1e-9);
        // Average-cost totals roll up: Tampo 6 × 10 = 60, Pé 12 × 3 = 36, and Mesa 60 + 36 = 96.
        assertEquals(60.0, vTampo.getTotalGeralUltPrecoMedio(), 1e-9);
        assertEquals(36.0, vPe.getTotalGeralUltPrecoMedio(), 1e-9);
        assertEquals(96.0, raiz.getTotalGeralUltPrecoMedio(), 1e-9);
        // the unit totals add the children's unit prices: 10 (chapa, through tampo) + 3 (pé)
        assertEquals(13.0, raiz.getTotalUltPrecoMedio(), 1e-9);
    }
}
