/*
 * Service for stored BI repository versions that finds a version by serial, repository version
 * number and version number, optionally narrowed by company CNPJ and repository type, and returns
 * it as a DTO, a request DTO or a temporary file. The getVersaoBI overloads and the two file
 * methods all query the DAO and raise ExceptionInvalidData when nothing matches. Where a system
 * version is known, they also reject versions whose minimum system version code is higher. For the
 * user-based methods that system version comes from the user's last client update log, fetched
 * through the injected log service, and the CNPJ comes from the user's person complement.
 */
package com.fenrevio.basementorservice.service.impl.versaorepositoriobi;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.LogAtualizacaoVersaoCli;
import com.fenrevio.basementor.model.vo.UsuarioBasico;
import com.fenrevio.basementor.model.vo.VersaoRepositorioBI;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorservice.dao.impl.DaoVersaoRepositorioBIImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.logatualizacaoversaocli.ServiceLogAtualizacaoVersaoCliImpl;
import com.fenrevio.basementorservice.service.interfaces.ServiceVersaoRepositorioBI;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.hexadecimal.ToolHexString;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.string.TString;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOSolicitacaoBI;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;

import java.io.File;
import java.util.List;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

@Service
public class ServiceVersaoRepositorioBIImpl extends ServiceGenericEntityImpl<VersaoRepositorioBI, Long, DaoVersaoRepositorioBIImpl> implements ServiceVersaoRepositorioBI {

    /**
     * Field-injected, unlike the DAO, so it is set only after construction and must not be used
     * from the constructor.
     */
    @Autowired
    private ServiceLogAtualizacaoVersaoCliImpl serviceLogAtualizacaoCliente;

    @Autowired
    public ServiceVersaoRepositorioBIImpl(DaoVersaoRepositorioBIImpl genericDao) {
        super(genericDao);
    }

    @Override
    public VersaoRepositorioBI get(String serialBI, Long numeroVersaoRep, Long numeroVersao) {
        return getGenericDao().get(serialBI, numeroVersaoRep, numeroVersao);
    }

    @Override
    public List<Map<String, Object>> getVersoesMap(Long idRepositorio, Integer nrVersaoEstruturaBI) {
        return getGenericDao().getVersoesMap(idRepositorio, nrVersaoEstruturaBI);
    }

    @Override
    public List<Map<String, Object>> getRepositoriosAtivos() {
        return getGenericDao().getRepositoriosAtivos();
    }

    public DTOVersaoBICompleto getVersaoBI(String serialBI, Long numeroVersaoRep, Long numeroVersao, String cnpj, EnumConstTipoRepositorioBI tipo) throws ExceptionInvalidData {
        // The CNPJ passes through ValidadeCPFCNPJ.getBaseCNPJ and a null type falls back to BI
        // before the DAO query, so callers may omit the type.
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        if (tipo == null) tipo = EnumConstTipoRepositorioBI.BI;
        VersaoRepositorioBI versao = getDao().get(serialBI, numeroVersaoRep, numeroVersao, cnpj, tipo);
        if (TMethods.isNull(versao)) {
            throw new ExceptionInvalidData("E.ERP.0747.019", new Object[]{numeroVersaoRep, numeroVersao, serialBI});
        }
        return convert(versao);
    }

    /**
     * Same lookup as the overload above, plus a check against the caller's system version.
     */
    public DTOVersaoBICompleto getVersaoBI(String serialBI, Long numeroVersaoRep, Long numeroVersao, String cnpj, String versaoSistema, EnumConstTipoRepositorioBI tipo) throws ExceptionInvalidData {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        if (tipo == null) tipo = EnumConstTipoRepositorioBI.BI;
        // Only the output of TString.onlyNumbers is parsed; when it has no data, versaoSistemaL
        // stays null and the check below refuses any version that sets a minimum, and a result
        // outside the long range makes Long.valueOf throw NumberFormatException.
        versaoSistema = TString.onlyNumbers(versaoSistema);
        Long versaoSistemaL = null;
        if (TMethods.isStrWithData(versaoSistema)) {
            versaoSistemaL = Long.valueOf(versaoSistema);
        }

        VersaoRepositorioBI versao = getDao().get(serialBI, numeroVersaoRep, numeroVersao, cnpj, tipo);

        if (TMethods.isNull(versao)) {
            throw new ExceptionInvalidData("E.ERP.0747.019", new Object[]{numeroVersaoRep, numeroVersao, serialBI});
        }

        // Rejects the version when its minimum system version code is above the caller's, or the
        // caller's is missing, and reports both values.
        if ((versao != null) && (versao.getVersaoMinimaSistema() != null) && ((versaoSistemaL == null) || (versao.getVersaoMinimaSistema().getCodigo() > versaoSistemaL))) {
            throw new ExceptionInvalidData("E.ERP.0747.002", new Object[]{versaoSistema, versao.getVersaoMinimaSistema().getCodigo()});
        }
        return convert(versao);
    }

    /**
     * Looks up by serial and the two version numbers only, with no CNPJ, type or minimum-version
     * filter.
     */
    public DTOVersaoBICompleto getVersaoBI(String serialBI, Long numeroVersaoRep, Long numeroVersao) throws ExceptionInvalidData {
        VersaoRepositorioBI versao = getDao().get(serialBI, numeroVersaoRep, numeroVersao);
        if (TMethods.isNull(versao)) {
            throw new ExceptionInvalidData("E.ERP.0747.019", new Object[]{numeroVersaoRep, numeroVersao, serialBI});
        }
        return convert(versao);
    }

    /**
     * Maps the entity and its repository's import record into the DTO; the repository and its
     * import record must be present.
     */
    private DTOVersaoBICompleto convert(VersaoRepositorioBI versao) {
        DTOVersaoBICompleto dto = new DTOVersaoBICompleto();
        // The stored bytes become text through new String with the platform default charset.
        dto.setArquivoBI(new String(versao.getConteudoBI()));
        dto.setDescricao(versao.getRepositorioBI().getImportacaoBi().getObservacoes());
        dto.setNome(versao.getRepositorioBI().getImportacaoBi().getDescricao());
        dto.setNumeroBI(versao.getRepositorioBI().getImportacaoBi().getNumeroBI());
        dto.setNumeroControle(versao.getRepositorioBI().getImportacaoBi().getNumeroControle());
        dto.setNumeroVersao(versao.getNumeroVersao());
        dto.setNumeroVersaoRep(versao.getRepositorioBI().getNumeroVersao());
        dto.setSerialBI(versao.getRepositorioBI().getImportacaoBi().getSerialLocalBI());
        // The classification is set as text only when present, so the DTO field stays unset rather
        // than holding "null".
        if (versao.getRepositorioBI().getImportacaoBi().getTipoClassificacaoBI() != null) {
            dto.setTipoClassificacaoBI(versao.getRepositorioBI().getImportacaoBi().getTipoClassificacaoBI() + "");
        }
        return dto;
    }

    public DTOSolicitacaoBI getDTOSolicitacaoBI(String serialBI, Long numeroVersaoRep, Long numeroVersao, Short tipo, UsuarioBasico user) throws ExceptionInvalidData {
        // The user is reloaded before its update log and CNPJ are read below.
        reload(user);
        // With no update log the system version stays 0, so any version that declares a minimum
        // code above 0 is refused; with a log at code 120 and a minimum of 130 the call fails with
        // arguments 120 and 130.
        Long versaoSistema = 0L;
        LogAtualizacaoVersaoCli logAtualizacao = serviceLogAtualizacaoCliente.getUltimaAtualizacao(user);
        if (isNotNull(logAtualizacao)) {
            versaoSistema = logAtualizacao.getVersaoMentor().getCodigo();
        }
        // The lookup takes the base of the user's CNPJ, as getVersaoBI does.
        VersaoRepositorioBI versao = getDao().get(serialBI, numeroVersaoRep, numeroVersao, ValidadeCPFCNPJ.getBaseCNPJ(user.getPessoa().getComplemento().getCnpj()), EnumConstTipoRepositorioBI.get(tipo));
        if (TMethods.isNull(versao)) {
            // A missing version is reported with the same code as a too-old system, with an empty
            // string in place of the minimum.
            throw new ExceptionInvalidData("E.ERP.0747.002", new Object[]{versaoSistema, ""});
        }

        if ((versao != null) && (versao.getVersaoMinimaSistema() != null) && ((versao.getVersaoMinimaSistema().getCodigo() > versaoSistema))) {
            throw new ExceptionInvalidData("E.ERP.0747.002", new Object[]{versaoSistema, versao.getVersaoMinimaSistema().getCodigo()});
        }

        // The DTO echoes the request values and the user's CNPJ as stored, not the base value used
        // in the lookup.
        DTOSolicitacaoBI dto = new DTOSolicitacaoBI();
        dto.setNumeroVersao(numeroVersao);
        dto.setNumeroVersaoRep(numeroVersaoRep);
        dto.setSerialBI(serialBI);
        dto.setTipo(tipo);
        dto.setCnpjEmpresa(user.getPessoa().getComplemento().getCnpj());
        return dto;
    }

    public File getVersaoBIFile(String serialBI, Long numeroVersaoRep, Long numeroVersao, Short tipo, UsuarioBasico user) throws ExceptionInvalidData, ExceptionIO {
        EnumConstTipoRepositorioBI tipoRep = EnumConstTipoRepositorioBI.get(tipo);
        VersaoRepositorioBI versao = getVersaoBIFileByte(serialBI, numeroVersaoRep, numeroVersao, tipoRep, user);
        // The temp file name comes from the import record's description and the type's file
        // extension, and the stored bytes are written unchanged.
        File temp = ToolFile.createTempFile(ToolFile.getFileName(versao.getRepositorioBI().getImportacaoBi().getDescricao(), tipoRep.getFileExtension()));
        ToolFile.writeBytesOnFile(temp, versao.getConteudoBI());
        return temp;
    }

    /**
     * Shared by both file methods, this runs the same checks as getDTOSolicitacaoBI but returns
     * the entity so the caller can write its content.
     */
    private VersaoRepositorioBI getVersaoBIFileByte(String serialBI, Long numeroVersaoRep, Long numeroVersao, EnumConstTipoRepositorioBI tipo, UsuarioBasico user) throws ExceptionInvalidData, ExceptionIO {
        reload(user);
        Long versaoSistema = 0L;
        LogAtualizacaoVersaoCli logAtualizacao = serviceLogAtualizacaoCliente.getUltimaAtualizacao(user);
        if (isNotNull(logAtualizacao)) {
            versaoSistema = logAtualizacao.getVersaoMentor().getCodigo();
        }
        VersaoRepositorioBI versao = getDao().get(serialBI, numeroVersaoRep, numeroVersao, ValidadeCPFCNPJ.getBaseCNPJ(user.getPessoa().getComplemento().getCnpj()), tipo);
        if (versao == null) {
            throw new ExceptionInvalidData("E.ERP.0747.002", new Object[]{versaoSistema, ""});
        }

        if ((versao.getVersaoMinimaSistema() != null) && ((versao.getVersaoMinimaSistema().getCodigo() > versaoSistema))) {
            throw new ExceptionInvalidData("E.ERP.0747.002", new Object[]{versaoSistema, versao.getVersaoMinimaSistema().getCodigo()});
        }
        return versao;
    }

    public File getVersaoBIFileXML(String serialBI, Long numeroVersaoRep, Long numeroVersao, Short tipo, UsuarioBasico user) throws ExceptionBase {
        EnumConstTipoRepositorioBI tipoRep = EnumConstTipoRepositorioBI.get(tipo);
        VersaoRepositorioBI versao = getVersaoBIFileByte(serialBI, numeroVersaoRep, numeroVersao, tipoRep, user);
        File temp = ToolFile.createTempFile(ToolFile.getFileName(versao.getRepositorioBI().getImportacaoBi().getDescricao(), tipoRep.getFileExtension()));
        // The stored content is read as text and passed to ToolHexString.decodeToByte, and the
        // bytes it returns are what gets written, unlike getVersaoBIFile.
        byte[] data = ToolHexString.decodeToByte(new String(versao.getConteudoBI()));
        ToolFile.writeBytesOnFile(temp, data);
        return temp;
    }

}
