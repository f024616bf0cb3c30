package com.fenrevio.basementor.rules.totalizadoresitemgrade.impl;

import com.fenrevio.basementor.model.vo.WmsEntradaEstoque;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemDiferencas;
import com.fenrevio.basementor.rules.totalizadoresitemgrade.model.TotalItemGradeLoteFabricacao;
import java.util.List;

public class RulesWmsEntradaProdutos {

    public List<TotalItemGradeLoteFabricacao> getResumoItens(WmsEntradaEstoque wmsEntradaEstoque) {
        // DRAFT-BODY
        return null;
    }

    public List<TotalItemDiferencas<TotalItemGradeLoteFabricacao>> getResumoItensDiferenca(WmsEntradaEstoque wmsEntradaEstoque, boolean booleanValue) {
        // DRAFT-BODY
        return null;
    }
}
