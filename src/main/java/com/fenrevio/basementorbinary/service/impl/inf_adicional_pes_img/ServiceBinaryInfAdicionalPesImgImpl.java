/*
 * Stores and reads the extra images attached to a person's additional information through the base
 * binary service. Listing works two ways: full entities through listBy, or a lighter
 * identifier-and-description projection from which one image can later be fetched by identifier.
 * newInfAdicionaisImgPessoa builds a new entity from its parts, while saveOrUpdate persists an
 * entity the caller already holds.
 */
package com.fenrevio.basementorbinary.service.impl.inf_adicional_pes_img;

import com.fenrevio.basementorbinary.model.InfAdicionaisImagemPes;
import com.fenrevio.basementorbinary.service.BaseServiceBinary;

import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * Additional images of persons' additional information.
 */
@Service
@Transactional(value = "transactionManager")
public class ServiceBinaryInfAdicionalPesImgImpl extends BaseServiceBinary<InfAdicionaisImagemPes> {

    public ServiceBinaryInfAdicionalPesImgImpl() {
        super(InfAdicionaisImagemPes.class);
    }

    public List<InfAdicionaisImagemPes> findImagensPessoa(Long idInfAdicional) {
        // A null identifier gives an empty list instead of a query.
        if (idInfAdicional == null) {
            return new LinkedList<>();
        }
        return listBy("idInfAdicional", idInfAdicional);
    }

    /**
     * Identifier and description of each image, without the image: rows of [Long, String].
     */
    public List<Object[]> getImagensPessoa(Long idInfAdicional) {
        // Only identifier and description are selected, so the image content is not loaded. The
        // entity is named by its fully qualified class name inside the query text.
        return getSession()
                .createQuery("select x.identificador, x.descricao from " + InfAdicionaisImagemPes.class.getName()
                        + " x where x.idInfAdicional = :inf order by x.identificador", Object[].class)
                .setParameter("inf", idInfAdicional)
                .getResultList();
    }

    /**
     * The image with the identifier, or null.
     */
    public InfAdicionaisImagemPes getInfAdicionaisImagemPes(Long identificador) {
        return get(identificador);
    }

    public void newInfAdicionaisImgPessoa(Long idInfAdicional, String descricao, String imagem) {
        InfAdicionaisImagemPes img = new InfAdicionaisImagemPes();
        img.setIdInfAdicional(idInfAdicional);
        img.setDescricao(descricao);
        // The image argument goes into the hex photo field exactly as passed; nothing converts it
        // here.
        img.setHexFotoPessoa(imagem);
        save(img);
    }

    public void saveOrUpdate(InfAdicionaisImagemPes img) {
        save(img);
    }

    public void deleteImagemAdicionalPessoa(Long identificador) {
        removeById(identificador);
    }
}
