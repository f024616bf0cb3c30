package com.fenrevio.basementorbinary.service.impl.inf_adicional_pes_img;

import com.fenrevio.basementorbinary.model.InfAdicionaisImagemPes;
import java.util.List;

public class ServiceBinaryInfAdicionalPesImgImpl {

    public void deleteImagemAdicionalPessoa(Long longValue) {
        // DRAFT-BODY
    }

    public List<InfAdicionaisImagemPes> findImagensPessoa(Object value) {
        // DRAFT-BODY
        return null;
    }

    public List<Object[]> getImagensPessoa(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public InfAdicionaisImagemPes getInfAdicionaisImagemPes(Long longValue) {
        // DRAFT-BODY
        return null;
    }

    public void newInfAdicionaisImgPessoa(Object value, String texto, String texto2) {
        // DRAFT-BODY
    }

    public void saveOrUpdate(InfAdicionaisImagemPes infAdicionaisImagemPes) {
        // DRAFT-BODY
    }
}
