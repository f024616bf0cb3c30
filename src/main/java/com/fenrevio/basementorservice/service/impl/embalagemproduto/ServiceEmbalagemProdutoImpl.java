/*
 * Service for EmbalagemProduto that links items back to their parent before saving, looks up the
 * packaging for a product through the DAO, and builds an item DTO for a packaging id using the
 * injected ServiceEmbalagemImpl.
 */
package com.fenrevio.basementorservice.service.impl.embalagemproduto;

import com.fenrevio.basementor.model.vo.Embalagem;
import com.fenrevio.basementor.model.vo.EmbalagemProduto;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoEmbalagemProdutoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.embalagem.ServiceEmbalagemImpl;
import com.fenrevio.touchvomodel.vo.embalagemproduto.web.DTOEmbalagemProduto;

import org.springframework.stereotype.Service;

@Service
public class ServiceEmbalagemProdutoImpl extends ServiceGenericEntityImpl<EmbalagemProduto, Long, DaoEmbalagemProdutoImpl> {

    ServiceEmbalagemImpl serviceEmbalagem;

    public ServiceEmbalagemProdutoImpl(ServiceEmbalagemImpl serviceEmbalagem, DaoEmbalagemProdutoImpl genericDao) {
        super(genericDao);
        this.serviceEmbalagem = serviceEmbalagem;
    }

    public EmbalagemProduto getFromProduto(Produto produto){
        return getDao().getFromProduto(produto);
    }

    @Override
    public EmbalagemProduto beforeSave(EmbalagemProduto vo) {
        // A null item list is left untouched; otherwise every item is pointed back at vo.
        if(vo.getItemEmbalagemProduto() != null) {
            vo.getItemEmbalagemProduto().forEach(it-> it.setEmbalagemProduto(vo));
        }
        return vo;
    }

    /**
     * Builds a new item DTO that carries only the packaging's name and identifier; an
     * ExceptionObjNotFound from the packaging lookup propagates to the caller, and no DTO is built
     * in that case.
     */
    public DTOEmbalagemProduto.DTOItemEmbalagemProduto getItemEmbDTO(Long idEmbalagem) throws ExceptionObjNotFound {
        Embalagem vo = serviceEmbalagem.getOrThrow(idEmbalagem);
        DTOEmbalagemProduto.DTOItemEmbalagemProduto novo = new DTOEmbalagemProduto.DTOItemEmbalagemProduto();
        novo.setEmbalagem(vo.getNome());
        novo.setEmbalagemIdentificador(vo.getIdentificador());
        return novo;
    }
}
