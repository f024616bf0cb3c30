/*
 * Spring service for LocalizacaoProdExp entities that also uses the product service. The product
 * service is injected alongside the DAO and kept in a field. From a product id it builds a new
 * item DTO prefilled from that product. Before saving, it points every item of the entity back at
 * that entity.
 */
package com.fenrevio.basementorservice.service.impl.localizacaoprodexp;

import com.fenrevio.basementor.model.vo.LocalizacaoProdExp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjectNotFound;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoLocalizacaoProdExpImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.produto.ServiceProdutoImpl;
import com.fenrevio.touchvomodel.vo.localizacaoprodexp.web.DTOLocalizacaoProdExp;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceLocalizacaoProdExpImpl extends ServiceGenericEntityImpl<LocalizacaoProdExp, Long, DaoLocalizacaoProdExpImpl> {

    /**
     * Package-private and set once in the constructor; it is used only to load products in
     * getNovoItemProduto.
     */
    ServiceProdutoImpl serviceProdutoImpl;

    @Autowired
    public ServiceLocalizacaoProdExpImpl(DaoLocalizacaoProdExpImpl dao, ServiceProdutoImpl serviceProdutoImpl) {
        super(dao);
        this.serviceProdutoImpl = serviceProdutoImpl;
    }

    /**
     * Builds an unsaved item DTO for the given product id, with only the display text and the
     * identifier filled in.
     */
    public DTOLocalizacaoProdExp.DTOItemLocalizacaoProdExp getNovoItemProduto(Long idProduto) {
        Produto prod = serviceProdutoImpl.get(idProduto);
        // A missing product ends the call with ExceptionObjectNotFound, carrying code
        // E.ERP.0062.001 and the requested id. Callers therefore never receive an item without a
        // product.
        if (isNull(prod)) {
            throw new ExceptionObjectNotFound(new ExcepCodeDetail("E.ERP.0062.001", new Object[]{idProduto}));
        }
        DTOLocalizacaoProdExp.DTOItemLocalizacaoProdExp item = new DTOLocalizacaoProdExp.DTOItemLocalizacaoProdExp();
        // The product's toString() becomes the display text, so changing that method changes what
        // this DTO shows.
        item.setProduto(prod.toString());
        item.setProdutoIdentificador(prod.getIdentificador());
        return item;
    }

    @Override
    public LocalizacaoProdExp beforeSave(LocalizacaoProdExp vo) {
        // forEach is called directly on the item collection, so it must not be null here. Each
        // item gets this vo as its parent.
        vo.getItemLocalizacaoProdExp().forEach(i -> i.setLocalizacaoProdExp(vo));
        return vo;
    }
}
