package com.fenrevio.basementortools.tools.clone;

import com.fenrevio.basementor.model.vo.AnalisePrVendaProd;
import com.fenrevio.basementor.model.vo.AnalisePrVendaProdCen;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.CotacaoVendas;
import com.fenrevio.basementor.model.vo.GradeItemPedido;
import com.fenrevio.basementor.model.vo.LiberacaoOrdemCompraItem;
import com.fenrevio.basementor.model.vo.Pedido;
import com.fenrevio.basementor.model.vo.ReceitaAgronomica;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.Titulo;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOResumoEmbalagensProduto;
import com.fenrevio.touchvomodel.vo.wmsseparacaopedido.web.DTOWmsSeparacaoPedido;

public class ToolClone {

    public static ReceitaAgronomica clone(GradeItemPedido gradeItemPedido) {
        // DRAFT-BODY
        return null;
    }

    public static ReceitaAgronomica clone(ReceitaAgronomica receitaAgronomica) {
        // DRAFT-BODY
        return null;
    }

    public static CotacaoVendas cloneEntity(AnalisePrVendaProd analisePrVendaProd) {
        // DRAFT-BODY
        return null;
    }

    public static CotacaoVendas cloneEntity(AnalisePrVendaProdCen analisePrVendaProdCen) {
        // DRAFT-BODY
        return null;
    }

    public static CotacaoVendas cloneEntity(CotacaoVendas cotacaoVendas) {
        // DRAFT-BODY
        return null;
    }

    public static Pedido cloneEntity(Pedido pedido, String[] texto) {
        // DRAFT-BODY
        return null;
    }

    public static void merge(Titulo titulo, Titulo titulo2) {
        // DRAFT-BODY
    }

    public static void merge(DTOWmsSeparacaoPedido.DTOWmsSeparacaoProdutosGrConf dTOWmsSeparacaoProdutosGrConf, DTOResumoEmbalagensProduto.DTOProduto dTOProduto) {
        // DRAFT-BODY
    }

    public static void nullIds(BusinessIntelligence businessIntelligence) {
        // DRAFT-BODY
    }

    public static void nullIds(SmartComponent smartComponent) {
        // DRAFT-BODY
    }

    public static LiberacaoOrdemCompraItem cloneEntity(LiberacaoOrdemCompraItem liberacaoOrdemCompraItem) {
        // DRAFT-BODY
        return null;
    }
}
