/*
 * Service for Evento records that adds hex-encoded file export and import on top of the generic
 * entity operations. Export loads an event, encodes it with CompExpImpEntityXML and writes it to a
 * temp file. Import reads an uploaded file through ServiceFileUploadImpl, decodes it back into an
 * Evento, saves it and returns it as the requested DTO class.
 */
package com.fenrevio.basementorservice.service.impl.evento;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.Evento;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invalidstate.ExceptionInvalidState;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.components.entityxml.CompExpImpEntityXML;
import com.fenrevio.basementorservice.dao.impl.DaoEventoImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.io.File;

import org.springframework.stereotype.Service;

@Service
public class ServiceEventoImpl extends ServiceGenericEntityImpl<Evento, Long, DaoEventoImpl> {

    final CompExpImpEntityXML compExp;
    final ServiceFileUploadImpl serviceFileUploadImpl;

    public ServiceEventoImpl(CompExpImpEntityXML compExp, ServiceFileUploadImpl serviceFileUploadImpl, DaoEventoImpl genericDao) {
        super(genericDao);
        this.compExp = compExp;
        this.serviceFileUploadImpl = serviceFileUploadImpl;
    }

    @Override
    public Evento beforeSave(Evento e) {
        // Points every calculation type back to this event, so the children reference their owning
        // Evento.
        e.getTipoCalculoEvento().forEach(i -> i.setEvento(e));
        return e;
    }

    public Evento pesquisarEventoPorCodigo(Long codigo) {
        return getGenericDao().pesquisarEventoPorCodigo(codigo);
    }

    public File exportArquivoEvento(String idEvento) throws ExceptionObjNotFound, ExceptionIO {
        // Only digits are kept before parsing; if none remain, Long.valueOf throws
        // NumberFormatException.
        idEvento = ToolString.onlyNumbers(idEvento);
        Evento sc = getOrThrow(Long.valueOf(idEvento));
        String res = compExp.entityToHex(sc, 0L);
        String nome = sc.getCodigoEsocial();
        // Example: with no eSocial code, the description, made file-name safe, names the file
        // instead.
        if (!TMethods.isStrWithData(nome)) {
            nome = ToolFile.getValidFileName(sc.getDescricao());
        }
        File f = ToolFile.createTempFile(nome + EnumConstTipoRepositorioBI.SMART_COMPONENT.getFileExtension());
        ToolFile.writeStringInFile(f, res);
        return f;
    }

    /**
     * The decoded entity is cast to Evento, so a file holding another type fails with
     * ClassCastException; ativo is set to 0 before saving.
     */
    public <E> E importArquivoEvento(String fileUpload, Class<E> dto) throws ExceptionObjNotFound, ExceptionIO, ExceptionInvalidData, ExceptionInvalidState {
        File uploadFile = serviceFileUploadImpl.getFile(fileUpload);
        Evento b = (Evento) compExp.fileHexToEntity(uploadFile, 0L, false, "com.fenrevio.basementor.model.vo");
        b.setAtivo((short) 0);
        b = saveOrUpdate(b);
        return buildToDTO(b, dto);
    }
}
