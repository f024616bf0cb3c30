/*
 * Service for ItemEmbalagemProduto that answers lookups for a product's packaging items, either as
 * DTOs or as one entity for a packaging and product pair. It also builds a bare item DTO from a
 * packaging id through ServiceEmbalagemImpl.
 */
package com.fenrevio.basementorservice.service.impl.embalagemproduto;

import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.ItemEmbalagemProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoItemEmbalagemProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.embalagem.ServiceEmbalagemImpl;
import com.fenrevio.touchvomodel.vo.embalagemproduto.web.DTOEmbalagemProduto;

import java.util.List;

import org.springframework.stereotype.Service;

@Service
public class ServiceItemEmbalagemProdutoImpl extends ServiceGenericEntityImpl<ItemEmbalagemProduto, Long, DaoItemEmbalagemProdutoImpl> {

    ServiceEmbalagemImpl serviceEmbalagem;

    public ServiceItemEmbalagemProdutoImpl(ServiceEmbalagemImpl serviceEmbalagem, DaoItemEmbalagemProdutoImpl genericDao) {
        super(genericDao);
        this.serviceEmbalagem = serviceEmbalagem;
    }

    /**
     * Fills only the packaging name and identifier of a new DTO; the same steps exist in
     * ServiceEmbalagemProdutoImpl, and a failed lookup leaves this method as ExceptionObjNotFound.
     */
    public DTOEmbalagemProduto.DTOItemEmbalagemProduto getItemEmbDTO(Long idEmbalagem) throws ExceptionObjNotFound {
        Embalagem vo = serviceEmbalagem.getOrThrow(idEmbalagem);
        DTOEmbalagemProduto.DTOItemEmbalagemProduto novo = new DTOEmbalagemProduto.DTOItemEmbalagemProduto();
        novo.setEmbalagem(vo.getNome());
        novo.setEmbalagemIdentificador(vo.getIdentificador());
        return novo;
    }

    /**
     * Fetches all item entities for the product id from the DAO and converts each one to the item
     * DTO with buildToDTO.
     */
    public List<DTOEmbalagemProduto.DTOItemEmbalagemProduto> getEmbalagensProduto(Long idProduto) {
        List<ItemEmbalagemProduto> itens = getDao().getEmbalagensProduto(idProduto);
        return buildToDTO(itens, DTOEmbalagemProduto.DTOItemEmbalagemProduto.class);
    }

    /**
     * Returns the DAO's match for the given packaging and product.
     */
    public ItemEmbalagemProduto getEmbalagemProduto(Embalagem emb, Produto prod) {
        return getDao().getEmbalagemProduto(emb, prod);
    }
}
