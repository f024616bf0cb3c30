/*
 * Spring service that imports NFSe XML into Rps records and CTe XML into Cte records by handing
 * streams to AuxImportNFSeRps and AuxImportCte. The class-level REQUIRES_NEW setting makes each
 * public call run in a fresh transaction, suspending any transaction the caller holds. The File
 * overloads open the file themselves. The InputStream overloads pass the stream through, and the
 * caller opens and closes it.
 */
package com.fenrevio.basementorservice.service.impl.importacaoxml;

import com.fenrevio.basementor.model.vo.Cte;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Rps;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericImpl;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.cte.AuxImportCte;
import com.fenrevio.basementorservice.service.impl.importacaoxml.impl.rps.AuxImportNFSeRps;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

@Service
@Transactional(propagation = Propagation.REQUIRES_NEW)
public class SCompImportacaoXML extends ServiceGenericImpl {

    final AuxImportNFSeRps importNFSeRps;

    final AuxImportCte auxImportCte;

    /**
     * Helpers arrive through constructor injection and are final, so they cannot be swapped after
     * construction.
     */
    public SCompImportacaoXML(AuxImportNFSeRps importNFSeRps, AuxImportCte auxImportCte) {
        this.importNFSeRps = importNFSeRps;
        this.auxImportCte = auxImportCte;
    }

    public TempSaveObj<Rps> importNFSeToRps(File ioNFSe, Empresa empresa) throws ExceptionBase {
        // Try-with-resources closes the file whether the import returns or throws.
        try (FileInputStream fio = new FileInputStream(ioNFSe)) {
            return importNFSeRps.readAndSaveNFSe(fio, empresa);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public TempSaveObj<Rps> importNFSeToRps(InputStream ioNFSe, Empresa empresa) throws ExceptionBase {
        // Same import as the File overload, but the stream is neither opened nor closed here.
        return importNFSeRps.readAndSaveNFSe(ioNFSe, empresa);
    }

    public TempSaveObj<Cte> readAndSave(InputStream io, AuxImportCte.DadosBase dados) throws ExceptionBase {
        return auxImportCte.readAndSave(io, dados);
    }

    public TempSaveObj<Cte> importCTe(File io, AuxImportCte.DadosBase dados) throws ExceptionBase {
        try (FileInputStream fio = new FileInputStream(io)) {
            return auxImportCte.readAndSave(fio, dados);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

}
