package com.fenrevio.basementorservice.service.impl.portalcotacaocompra;

import static com.fenrevio.basementorservice.FixturesSuprimentos.save;
import static org.junit.jupiter.api.Assertions.assertEquals;

import com.fenrevio.basementor.model.vo.CondicoesPagamento;
import com.fenrevio.basementor.model.vo.CotacaoCompra;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.FornecedorItemCotacaoCompraLivroFiscal;
import com.fenrevio.basementor.model.vo.ItemCotacaoCompra;
import com.fenrevio.basementor.model.vo.NaturezaOperacao;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.SituacaoCotacaoCompra;
import com.fenrevio.basementor.model.vo.UnidadeFatFornecedor;
import com.fenrevio.basementorservice.FixturesSuprimentos;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompra;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV2;
import com.fenrevio.touchvomodel.vo.portalcotacaocompra.DTOPortalCotacaoCompraV3;

import java.util.Date;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Supplier quotation portal (versions 1 to 3): a quotation line under a fixed payment condition
 * is shown to the supplier with the condition's own installments.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServicePortalCotacaoCompraOlderVersionsTest {

    @Autowired
    ServicePortalCotacaoCompra v1;
    @Autowired
    ServicePortalCotacaoCompraV2 v2;
    @Autowired
    ServicePortalCotacaoCompraV3 v3;

    UnidadeFatFornecedor un;
    OpcoesCompraSuprimentos op;

    @BeforeEach
    void quotationUnderFixedCondition() {
        Empresa empresa = FixturesSuprimentos.empresa();
        un = FixturesSuprimentos.unidadeFornecedor(empresa);
        SituacaoCotacaoCompra liberada = new SituacaoCotacaoCompra();
        liberada.setDescricao("Liberada ao portal");
        op = new OpcoesCompraSuprimentos();
        op.setEmpresa(empresa);
        op.setSituacaoCotacaoLibPortalForn(liberada);
        op.setSituacaoCotacaoAvisoForn(liberada);
        NaturezaOperacao nat = new NaturezaOperacao();
        nat.setDescricao("Compra para revenda");
        CondicoesPagamento fixa = new CondicoesPagamento();
        fixa.setNome("30/60/90 fixa");
        fixa.setCondMutante((short) 1);
        fixa.setMutanteFixa((short) 1);
        fixa.setParcelasMutante("30;60;90;");
        CotacaoCompra cot = new CotacaoCompra();
        cot.setEmpresa(empresa);
        cot.setSituacaoCotacaoCompra(liberada);
        cot.setFechada((short) 0);
        cot.setDataCotacaoCompra(new Date());
        ItemCotacaoCompra item = new ItemCotacaoCompra();
        item.setCotacaoCompra(cot);
        item.setGradeCor(FixturesSuprimentos.grade(FixturesSuprimentos.produto(empresa, "Areia")));
        item.setNaturezaOperacao(nat);
        item.setQuantidade(5.0);
        FornecedorItemCotacaoCompraLivroFiscal lf = new FornecedorItemCotacaoCompraLivroFiscal();
        FornecedorItemCotacaoCompra f = new FornecedorItemCotacaoCompra();
        f.setItemCotacaoCompra(item);
        f.setUnidadeFaturamentoFornecedor(un);
        f.setFornecedorItemCotacaoCompraLivroFiscal(lf);
        f.setCondicoesPagamento(fixa);
        save(liberada, op, nat, fixa, cot, item, lf, f);
    }

    @Test
    void versionOneShowsFixedConditionInstallments() {
        DTOPortalCotacaoCompra.DTOCotacao cot = v1.getCotacaoPortal(un.getFornecedor(), op, op.getEmpresa()).getCotacoes().get(0);
        assertEquals("30;60;90;", cot.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot.getCondicoesPagamentoParcelas());
    }

    @Test
    void versionTwoShowsFixedConditionInstallments() {
        DTOPortalCotacaoCompraV2.DTOCotacao cot = v2.getCotacaoPortal(un.getFornecedor(), op, op.getEmpresa()).getCotacoes().get(0);
        assertEquals("30;60;90;", cot.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot.getCondicoesPagamentoParcelas());
    }

    @Test
    void versionThreeShowsFixedConditionInstallments() {
        DTOPortalCotacaoCompraV3.DTOCotacao cot = v3.getCotacaoPortal(un.getFornecedor(), op, op.getEmpresa()).getCotacoes().get(0);
        assertEquals("30;60;90;", cot.getItens().get(0).getCondicoesPagamentoParcelas());
        assertEquals("30;60;90;", cot.getCondicoesPagamentoParcelas());
    }
}
