package com.fenrevio.basementorbinary.service.impl.inf_adicionais_img_prod;

import com.fenrevio.basementorbinary.model.InfAdicionaisImagemProd;
import java.util.List;

public class ServiceBinaryInfAdicionaisImagemProdImpl {

    public void deleteImagemAdicionalProd(Long longValue) {
        // DRAFT-BODY
    }

    public List<InfAdicionaisImagemProd> findImagensProduto(Object value) {
        // DRAFT-BODY
        return null;
    }

    public String getImagemProduto(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public List<Object[]> getImagensProduto(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void newInfAdicionaisImgProduto(Object value, String texto, String texto2) {
        // DRAFT-BODY
    }
}
