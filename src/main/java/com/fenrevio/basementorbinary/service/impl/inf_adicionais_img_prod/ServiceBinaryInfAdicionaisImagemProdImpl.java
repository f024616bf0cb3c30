package com.fenrevio.basementorbinary.service.impl.inf_adicionais_img_prod;

import com.fenrevio.basementorbinary.model.InfAdicionaisImagemProd;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Additional images of products' additional information.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryInfAdicionaisImagemProdImpl extends BaseServiceBinary<InfAdicionaisImagemProd> {

    public ServiceBinaryInfAdicionaisImagemProdImpl() {
        super(InfAdicionaisImagemProd.class);
    }

    /**
     * The images of the additional information, in the order stored.
     */
    public List<InfAdicionaisImagemProd> findImagensProduto(Long idInfAdicional) {
        if (idInfAdicional == null) {
            return new LinkedList<>();
        }
        return listBy("idInfAdicional", idInfAdicional);
    }

    /**
     * Identifier and description of each image, without the image: rows of [Long, String].
     */
    public List<Object[]> getImagensProduto(Long idInfAdicional) {
        return getSession()
                .createQuery("select x.identificador, x.descricao from " + InfAdicionaisImagemProd.class.getName()
                        + " x where x.idInfAdicional = :inf order by x.identificador", Object[].class)
                .setParameter("inf", idInfAdicional)
                .getResultList();
    }

    /**
     * The image with the identifier (Base64 text), or null.
     */
    public String getImagemProduto(Long identificador) {
        InfAdicionaisImagemProd img = get(identificador);
        return img == null ? null : img.getImagemProduto();
    }

    /**
     * Adds an image to the additional information.
     */
    public void newInfAdicionaisImgProduto(Long idInfAdicional, String descricao, String imagem) {
        InfAdicionaisImagemProd img = new InfAdicionaisImagemProd();
        img.setIdInfAdicional(idInfAdicional);
        img.setDescricao(descricao);
        img.setImagemProduto(imagem);
        save(img);
    }

    public void deleteImagemAdicionalProd(Long identificador) {
        removeById(identificador);
    }
}
