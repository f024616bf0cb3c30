/*
 * Imports visit check-in/check-out records sent by a mobile client as a JSON array. For each DTO,
 * saveAndProcessIt finds the stored record by user identifier and mobile id, or creates a new one.
 * It copies the DTO fields onto the record and resolves the related type, place and user through
 * their services. It then passes the record and the photo files built by getFotos to
 * ServiceCheckInOutVisitaImpl.saveOrUpdate. The saved records come back in input order.
 */
package com.fenrevio.basementorservice.service.impl.checkinoutvisita;

import com.fenrevio.basementor.model.vo.CheckInOutVisita;
import com.fenrevio.basementorbinary.model.ArqFotosCheckinoutVisita;
import com.fenrevio.basementorbinary.service.impl.arqfotoscheckinoutvisita.ServiceBinaryArqFotosCheckinoutVisitaImpl;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.localcheckinout.ServiceLocalCheckinoutImpl;
import com.fenrevio.basementorservice.service.impl.tipocheckinoutvisita.ServiceTipoCheckInOutVisitaImpl;
import com.fenrevio.basementorservice.service.impl.usuario.ServiceUsuarioImpl;
import com.fenrevio.basementortools.tools.json.ToolJson;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.touchvomodel.vo.checkinout.mobile.DTOMobileCheckInOut;

import java.math.BigInteger;
import java.util.LinkedList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceBuildCheckInOutMobile extends ServiceGenericImpl {

    @Autowired
    ServiceBinaryArqFotosCheckinoutVisitaImpl serviceArq;
    @Autowired
    ServiceCheckInOutVisitaImpl serviceCheckInOut;
    @Autowired
    ServiceLocalCheckinoutImpl serviceLocalCheckInOut;
    @Autowired
    ServiceUsuarioImpl serviceUsuarioImpl;
    @Autowired
    ServiceTipoCheckInOutVisitaImpl serviceTipoCheckInOut;

    /**
     * An empty array yields an empty list; the returned entities are the ones saveOrUpdate
     * returns, not the ones built here.
     */
    public List<CheckInOutVisita> saveAndProcessIt(String content) throws ExceptionIO {
        List<DTOMobileCheckInOut> data = ToolJson.readJsonList(content, DTOMobileCheckInOut.class);
        List<CheckInOutVisita> ret = new LinkedList<>();
        for (DTOMobileCheckInOut dto : data) {
            // Looking up by user identifier and mobile id makes a resend from the same device
            // update the earlier record rather than add a second one.
            CheckInOutVisita inout = serviceCheckInOut.getCheckInOutVisitaMobile(dto.getUsuarioIdentificador(), dto.getIdMobile());
            if (inout == null) {
                inout = new CheckInOutVisita();
            }

            // Plain fields are copied with no null check, unlike the three related entities below,
            // which are only replaced when their identifier passes ToolMethods.isWithData.
            inout.setDataCheckin(dto.getDataCheckin());
            inout.setDataSaida(dto.getDataSaida());
            inout.setLatitude(dto.getLatitude());
            inout.setLongitude(dto.getLongitude());
            inout.setDistanciaLocal(dto.getDistanciaLocal());
            inout.setTempoVisita(dto.getTempoVisita());
            if (ToolMethods.isWithData(dto.getTipoCheckInVisitaIdentificador())) {
                inout.setTipoCheckInVisita(serviceTipoCheckInOut.get(dto.getTipoCheckInVisitaIdentificador()));
            }
            if (ToolMethods.isWithData(dto.getLocalCheckinoutIdentificador())) {
                inout.setLocalCheckinout(serviceLocalCheckInOut.get(dto.getLocalCheckinoutIdentificador()));
            }
            if (ToolMethods.isWithData(dto.getUsuarioIdentificador())) {
                inout.setUsuario(serviceUsuarioImpl.get(dto.getUsuarioIdentificador()));
            }
            // The mobile id becomes a BigInteger through its decimal text, e.g. 42L becomes
            // BigInteger 42; a null id throws NullPointerException here.
            inout.setIdMobile(new BigInteger(dto.getIdMobile().toString()));

            // getFotos runs before the save, so a new record's photos carry the identifier it had
            // before saving; saveOrUpdate then stamps every photo with the saved identifier.
            inout = serviceCheckInOut.saveOrUpdate(inout, getFotos(inout, dto));
            ret.add(inout);
        }
        return ret;
    }

    /**
     * Returns an empty list when the DTO has no photo list. Each photo is matched against stored
     * files by visit identifier and photo mobile id, so a matching file has its content replaced
     * instead of a second file being added.
     */
    private List<ArqFotosCheckinoutVisita> getFotos(CheckInOutVisita ch, DTOMobileCheckInOut dto) {
        List<ArqFotosCheckinoutVisita> ret = new LinkedList<>();
        if (dto.getFotos() == null) {
            return ret;
        }
        for (DTOMobileCheckInOut.DTOFotos foto : dto.getFotos()) {
            ArqFotosCheckinoutVisita arq = serviceArq.getArqFotosCheckinoutVisita(ch.getIdentificador(), foto.getIdMobile());
            if (arq == null) {
                arq = new ArqFotosCheckinoutVisita();
            }
            arq.setConteudoArquivo(foto.getFoto());
            arq.setIdCheckinoutVisita(ch.getIdentificador());
            arq.setIdMobile(foto.getIdMobile());
            ret.add(arq);
        }
        return ret;
    }

}
