/*
 * Archives and restores snapshots of a BusinessIntelligence record. arquivarBI copies the
 * descriptive fields into a new BusinessIntelligenceArquivo, stamps the current date and stores
 * the whole object as bytes produced by compExpImpEntityXMl for the given system version.
 * desarquivarBI reverses that with the same component, and findArquivamentos lists the stored
 * snapshots of one BI through the DAO.
 */
package com.fenrevio.basementorservice.service.impl.businessintelligencearquivo;

import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.BusinessIntelligenceArquivo;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorservice.dao.impl.DaoBusinessIntelligenceArquivoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;

import java.util.Date;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBusinessIntelligenceArquivoImpl extends ServiceGenericEntityImpl<BusinessIntelligenceArquivo, Long, DaoBusinessIntelligenceArquivoImpl> {

    /**
     * Serialises entities to bytes and back, and is the only place the snapshot payload is built
     * or read, so both directions must use the same component and system version.
     */
    @Autowired
    CompExpImpEntityXML compExpImpEntityXMl;

    public ServiceBusinessIntelligenceArquivoImpl(DaoBusinessIntelligenceArquivoImpl dao) {
        super(dao);
    }

    public void arquivarBI (BusinessIntelligence bi, Long versaoSistema) throws ExceptionIO {
        BusinessIntelligenceArquivo ba = new BusinessIntelligenceArquivo();
        ba.setDataArquivamento(new Date());
        ba.setDescricao(bi.getDescricao());
        ba.setIdBusinessIntelligence(bi.getIdentificador());
        ba.setNumeroVersao(bi.getNumeroVersao());
        ba.setNumeroVersaoRep(bi.getNumeroVersaoRep());
        ba.setObservacao(bi.getObservacao());
        // Serialisation runs before saveOrUpdate, so if it throws ExceptionIO no archive row is
        // written.
        byte data[] = compExpImpEntityXMl.entityToByte(bi, versaoSistema);
        ba.setDadosBI(data);
        saveOrUpdate(ba);
    }

    /**
     * The returned object is not saved here; the caller decides whether to persist the restored
     * BI.
     */
    public BusinessIntelligence desarquivarBI (BusinessIntelligenceArquivo arq, BusinessIntelligence vo, Long versaoSistema) throws ExceptionIO, ExceptionObjNotFound {
        BusinessIntelligence bi = (BusinessIntelligence) compExpImpEntityXMl.byteToEntity(arq.getDadosBI(), versaoSistema, true, "com.fenrevio.basementor.model.vo");
        // The snapshot payload supplies the other fields, while the generation formats, the info
        // link and the identifier come from the live vo, so the restored object keeps the current
        // identity and these associations instead of the archived ones.
        bi.setFormatosGeracao(vo.getFormatosGeracao());
        bi.setBusinessIntelligenceInf(vo.getBusinessIntelligenceInf());
        bi.setIdentificador(vo.getIdentificador());
        return bi;
    }

    public List<BusinessIntelligenceArquivo> findArquivamentos (Long idBusinessIntelligence) {
        return getGenericDao().findArquivamentos(idBusinessIntelligence);
    }
}
