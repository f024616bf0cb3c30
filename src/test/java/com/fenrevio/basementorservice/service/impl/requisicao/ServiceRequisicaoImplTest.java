/*
 * One test walks a requisition from saving through the cost update, then checks item merging in
 * memory, the period lock and the lookup of the requisition nature. FixturesSuprimentos sets up
 * stock as two dated entries, so the balance and the average cost can be worked out by hand at
 * each step. Requisitions are saved through saveOrUpdateValidate with an empty validator, and a
 * refusal surfaces as an ExceptionRuntimeBase carrying an error code. The balance is read for
 * today's date after each save, so it reflects every movement made up to that point.
 */
package com.fenrevio.basementorservice.service.impl.requisicao;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.BloqueioRequisicao;
import com.fenrevio.basementor.model.vo.CentroEstoque;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.GradeItemRequisicao;
import com.fenrevio.basementor.model.vo.ItemRequisicao;
import com.fenrevio.basementor.model.vo.NaturezaRequisicao;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbProduto;
import com.fenrevio.basementor.model.vo.ParametrizacaoCtbRequisicao;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.Requisicao;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorservice.capsules.impl.CapsEmpresa;
import com.fenrevio.basementorservice.components.requisicao.CompRequisicao;
import com.fenrevio.basementorservice.service.impl.saldoestoque.ServiceSaldoEstoqueImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementorvalidator.entities.ValidGenericEntitiesImpl;
import com.fenrevio.touchvomodel.res.DTOEntidadeRes;

import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Stock requisitions: a saved requisition takes the stock out with its date, company and
 * centre on every grade, gets the average cost of its date, merges repeated items, and is refused
 * inside a locked period; the product's requisition nature comes from its parametrization.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceRequisicaoImplTest {

    static final long DIA = 86_400_000L;

    @Autowired
    ServiceRequisicaoImpl service;

    @Autowired
    ServiceSaldoEstoqueImpl serviceSaldo;

    @Autowired
    CompRequisicao compRequisicao;

    /**
     * Adds to req one item of product p in centre c, with one grade line per quantity, each
     * copying req's company and c; the company must be set on req first. For example, item(req, p,
     * c, g, 1.5, 2.5) yields two grade lines.
     */
    private static ItemRequisicao item(Requisicao req, Produto p, CentroEstoque c, GradeCor g, double... qtds) {
        ItemRequisicao it = new ItemRequisicao();
        it.setProduto(p);
        it.setCentroEstoque(c);
        for (double q : qtds) {
            GradeItemRequisicao gi = new GradeItemRequisicao();
            gi.setGradeCor(g);
            gi.setQuantidade(q);
            gi.setEmpresa(req.getEmpresa());
            gi.setCentroEstoque(c);
            it.getGradeItemRequisicao().add(gi);
        }
        req.getItensRequisicao().add(it);
        return it;
    }

    @Test
    void requisitionTakesStockOutAtTheAverageCostUnlessThePeriodIsLocked() throws Exception {
        Empresa empresa = FixturesSuprimentos.empresa();
        FixturesSuprimentos.semWms(empresa);
        CentroEstoque centro = FixturesSuprimentos.centroEstoque(empresa, "Manutenção");
        GradeCor grade = FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Graxa"));
        Produto produto = grade.getProdutoGrade().getProduto();
        long hoje = System.currentTimeMillis();
        // Two entries of 10 units, at 4.0 and 6.0, made ten and eight days ago, leave 20 units in
        // stock before the requisition dated five days ago.
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 10.0, 4.0, new Date(hoje - 10 * DIA));
        FixturesSuprimentos.estoque(empresa, grade, centro, null, 10.0, 6.0, new Date(hoje - 8 * DIA));

        Requisicao req = new Requisicao();
        req.setEmpresa(empresa);
        Date data = new Date(hoje - 5 * DIA);
        req.setDataRequisicao(data);
        ItemRequisicao it = item(req, produto, centro, grade, 1.5, 2.5);
        req = service.saveOrUpdateValidate(req, new ValidGenericEntitiesImpl<>()).getResult();
        // The service fills in the caller's own item object: 1.5 + 2.5 = 4.0.
        assertEquals(4.0, it.getQuantidadeTotal());
        GradeItemRequisicao gi = it.getGradeItemRequisicao().get(0);
        // Every grade line takes the requisition's date as its movement date.
        assertEquals(data, gi.getDataMovimentacao());
        assertEquals(centro, gi.getCentroEstoque());
        // 20 − 4 = 16 units left.
        assertEquals(16.0, serviceSaldo.getSaldoEstoqueItem(produto.getIdentificador(), hoje, new CapsEmpresa(empresa.getIdentificador())));

        // Recalculates requisitions dated from six days ago to now, which takes in the one from
        // five days ago: (10 × 4.0 + 10 × 6.0) / 20 = 5.0.
        service.atualizarPrecoMedioReq(empresa, new Date(hoje - 6 * DIA), new Date(hoje));
        assertEquals(5.0, service.get(req.getIdentificador()).getItensRequisicao().get(0).getValorPrecoMedioCont(), 1e-9);

        // two items of the same product, centres and nature become one, grade by grade
        Requisicao juntar = new Requisicao();
        juntar.setEmpresa(empresa);
        item(juntar, produto, centro, grade, 2.0);
        item(juntar, produto, centro, grade, 3.0, 0.0);
        compRequisicao.aglutinarItens(juntar);
        assertEquals(1, juntar.getItensRequisicao().size());
        assertEquals(1, juntar.getItensRequisicao().get(0).getGradeItemRequisicao().size());
        assertEquals(5.0, juntar.getItensRequisicao().get(0).getGradeItemRequisicao().get(0).getQuantidade());

        // a lock up to a date refuses requisitions on or before it
        BloqueioRequisicao bloqueio = new BloqueioRequisicao();
        bloqueio.setEmpresa(empresa);
        // The lock ends three days ago, so a requisition dated four days ago falls inside it and
        // one dated a day ago does not.
        bloqueio.setDataFinal(new Date(hoje - 3 * DIA));
        save(bloqueio);
        Requisicao bloqueada = new Requisicao();
        bloqueada.setEmpresa(empresa);
        bloqueada.setDataRequisicao(new Date(hoje - 4 * DIA));
        item(bloqueada, produto, centro, grade, 1.0);
        ExceptionRuntimeBase ex = assertThrows(ExceptionRuntimeBase.class,
                () -> service.saveOrUpdateValidate(bloqueada, new ValidGenericEntitiesImpl<>()));
        assertEquals("E.ERP.289.013", ex.getErrorCode());
        Requisicao depois = new Requisicao();
        depois.setEmpresa(empresa);
        depois.setDataRequisicao(new Date(hoje - DIA));
        item(depois, produto, centro, grade, 1.0);
        service.saveOrUpdateValidate(depois, new ValidGenericEntitiesImpl<>());
        // 16 − 1 = 15: only the requisition after the lock moved stock, and the refused one left
        // the balance at 16.
        assertEquals(15.0, serviceSaldo.getSaldoEstoqueItem(produto.getIdentificador(), hoje, new CapsEmpresa(empresa.getIdentificador())));

        // the nature parametrized for the product is found although it has no sub-species
        NaturezaRequisicao natureza = new NaturezaRequisicao();
        ParametrizacaoCtbRequisicao param = new ParametrizacaoCtbRequisicao();
        param.setNaturezaRequisicao(natureza);
        // The parametrization belongs to the company's group and lists the product through a
        // ParametrizacaoCtbProduto that points back at it.
        param.setGrupoEmpresa(empresa.getGrupoEmpresa());
        ParametrizacaoCtbProduto paramProduto = new ParametrizacaoCtbProduto();
        paramProduto.setProduto(produto);
        paramProduto.setParametrizacaoCtbRequisicao(param);
        param.getParametrizacaoCtbProduto().add(paramProduto);
        save(natureza, param);
        // The lookup by product id and company must return this nature, the only one parametrized
        // for the product.
        List<DTOEntidadeRes> naturezas = service.findNaturezaRequisicao(produto.getIdentificador(), new CapsEmpresa(empresa.getIdentificador()));
        assertEquals(1, naturezas.size());
        assertEquals(natureza.getIdentificador(), naturezas.get(0).getIdentificador());
    }
}
