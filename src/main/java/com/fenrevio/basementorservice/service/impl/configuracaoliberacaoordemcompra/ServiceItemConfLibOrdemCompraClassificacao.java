package com.fenrevio.basementorservice.service.impl.configuracaoliberacaoordemcompra;

import com.fenrevio.basementor.model.vo.ClassificacaoOrdemCompra;
import com.fenrevio.basementor.model.vo.ItemConfLibOCClassificacao;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorservice.dao.impl.DaoItemConfLibOrdemCompraClassificacao;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

/**
 * Generic entity service for ItemConfLibOCClassificacao records, adding a lookup of the
 * classification release item that matches one purchase-order classification and one user.
 */
public class ServiceItemConfLibOrdemCompraClassificacao extends ServiceGenericEntityImpl<ItemConfLibOCClassificacao, Long, DaoItemConfLibOrdemCompraClassificacao> {

    public ServiceItemConfLibOrdemCompraClassificacao(DaoItemConfLibOrdemCompraClassificacao genericDao) {
        super(genericDao);
    }

    /**
     * Argument order is classification, then user, which is the reverse of the species lookup.
     * Both values are forwarded unchanged to the DAO.
     */
    public ItemConfLibOCClassificacao getItemLibClassificacao(ClassificacaoOrdemCompra classificacaoOrdemCompra, Usuario usuario){
        return getGenericDao().getItemLibClassificacao(classificacaoOrdemCompra, usuario);
    }
}
