/*
 * Archives a SmartComponent as a stored snapshot and restores it later. arquivar copies the
 * descriptive and version fields into a new SmartComponentArquivo and stores the whole component
 * as bytes made by CompExpImpEntityXML. desarquivar reverses this by turning the stored bytes back
 * into a SmartComponent. The same system version should be passed on both sides.
 */
package com.fenrevio.basementorservice.service.impl.smartcomponentarquivo;

import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementor.model.vo.SmartComponentArquivo;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorservice.dao.impl.DaoSmartComponentArquivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceSmartComponentArquivoImpl extends ServiceGenericEntityImpl<SmartComponentArquivo, Long, DaoSmartComponentArquivoImpl> {

    @Autowired
    private CompExpImpEntityXML compExpImpEntityXMl;

    @Autowired
    public ServiceSmartComponentArquivoImpl(DaoSmartComponentArquivoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Each call creates a new archive record and never updates an earlier one, so archiving the
     * same component twice leaves two snapshots.
     */
    public void arquivar(SmartComponent smartComponent, Long versaoSistema) throws ExceptionIO {
        SmartComponentArquivo arquivo = new SmartComponentArquivo();

        arquivo.setDataArquivamento(new Date());
        arquivo.setDescricao(smartComponent.getDescricao());
        arquivo.setIdSmartComponent(smartComponent.getIdentificador());
        arquivo.setNumeroVersao(smartComponent.getCodigoVersao());
        arquivo.setNumeroVersaoRep(smartComponent.getNumeroVersaoRep());
        arquivo.setObservacao(smartComponent.getObservacao());

        // Serializes the whole component for the given system version; an ExceptionIO here stops
        // the method before anything is saved.
        byte[] data = compExpImpEntityXMl.entityToByte(smartComponent, versaoSistema);
        arquivo.setDadosSmartComponent(data);

        saveOrUpdate(arquivo);
    }

    /**
     * Gets the record through getOrThrow, which declares ExceptionObjNotFound for an unknown id,
     * and returns a new object built from the bytes, not a managed entity.
     */
    public SmartComponent desarquivar(Long idArquivamento, Long versaoSistema) throws ExceptionIO, ExceptionObjNotFound {
        SmartComponentArquivo arq = getOrThrow(idArquivamento);

        // Reads with the same system version and the model package that holds SmartComponent; the
        // result is cast, so bytes from another type would fail with ClassCastException.
        return (SmartComponent) compExpImpEntityXMl.byteToEntity(
                arq.getDadosSmartComponent(),
                versaoSistema,
                Boolean.TRUE,
                "com.fenrevio.basementor.model.vo");
    }

    /**
     * Delegates to the DAO; the parameter is the component's identifier, the value arquivar stores
     * in idSmartComponent.
     */
    public List<SmartComponentArquivo> findArquivamentos(Long idSmartComponent) {
        return getGenericDao().findArquivamentos(idSmartComponent);
    }

}
