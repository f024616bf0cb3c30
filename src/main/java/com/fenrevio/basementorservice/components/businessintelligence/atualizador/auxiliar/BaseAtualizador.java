/*
 * Brings locally stored BI documents of one company up to date from a remote repository server, or
 * lists the pending updates without applying them. Both public flows fetch the server's import
 * list by the company's CNPJ and the subclass's repository type, then match it against the local
 * records from findAll by BI number and repository version. The update flow picks, for each
 * repository, the highest version the installed system version allows, downloads it in full, and
 * hands it to the subclass's save. Subclasses supply the repository type, the local records, the
 * lookup of one local document and its persistence.
 */
package com.fenrevio.basementorservice.components.businessintelligence.atualizador.auxiliar;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorservice.BaseMethods;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.businessintelligence.DadosBILocais;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.businessintelligence.DTOBusinessIntelligenceUpdates;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

/**
 * T is the subclass's local document type, which get returns and save receives together with the
 * downloaded version.
 */
public abstract class BaseAtualizador<T> extends BaseMethods {

    /**
     * Source of the installed system version code, which limits which server versions may be
     * applied.
     */
    private ServiceVersaoVersoesImpl serviceVersaoVersoes;

    /**
     * Package-private, so only subclasses in this package can call it.
     */
    BaseAtualizador(ServiceVersaoVersoesImpl serviceVersaoVersoes) {
        this.serviceVersaoVersoes = serviceVersaoVersoes;
    }

    /**
     * The server list and local records are read once and shared by every process call. An
     * exception from any repository stops the loop, and repositories handled before it stay saved.
     */
    public void atualizar(Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        List<DTOImportacaoBIRes> itens = listDocsServer(empresa);
        List<GenericMapValues<DadosBILocais>> bisLocais = findAll();
        for (DTOImportacaoBIRes i : itens) {
            for (DTOImportacaoBIRes.ImportacaoBIRes imp : i.getImportacoesBI()) {
                for (DTOImportacaoBIRes.RepositorioBIRes repositorio : imp.getRepositoriosBI()) {
                    process(imp, repositorio, empresa, bisLocais);
                }
            }
        }
    }

    /**
     * Builds one entry per local BI that has at least one newer, active, released version allowed
     * by the system version; nothing is downloaded or saved here.
     */
    public List<DTOBusinessIntelligenceUpdates> listUpdates(Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        List<DTOImportacaoBIRes> itens = listDocsServer(empresa);
        List<GenericMapValues<DadosBILocais>> bisLocais = findAll();
        Long versaoSistema = getCodigoVersao();

        List<DTOBusinessIntelligenceUpdates> docsAndUpdates = new LinkedList<>();

        for (GenericMapValues<DadosBILocais> dadosBI : bisLocais) {
            for (DTOImportacaoBIRes i : itens) {
                for (DTOImportacaoBIRes.ImportacaoBIRes imp : i.getImportacoesBI()) {
                    // Records without a BI number are skipped before parsing. A present NUMERO_BI
                    // must be numeric, because Long.valueOf throws NumberFormatException otherwise.
                    if (isStrWithData(dadosBI.getString(DadosBILocais.NUMERO_BI)) && isEquals(imp.getNumeroBI(), Long.valueOf(dadosBI.getString(DadosBILocais.NUMERO_BI)))) {

                        List<DTOImportacaoBIRes.RepositorioBIRes> repositorios = new LinkedList<>();

                        for (DTOImportacaoBIRes.RepositorioBIRes repositorio : imp.getRepositoriosBI()) {
                            // An equal repository version still qualifies, so new versions inside
                            // the installed repository are found, and inactive repositories are
                            // skipped.
                            if (repositorio.getNumeroVersao() >= dadosBI.getLong(DadosBILocais.VERSAO_REP) && !isAffimative(repositorio.getInativo())) {
                                // The copy starts with an empty version list, so only the filtered
                                // versions are added and the server object's list is left
                                // unchanged.
                                DTOImportacaoBIRes.RepositorioBIRes repository = newRepositoryToUpdate(repositorio);

                                for (DTOImportacaoBIRes.RepositorioVersaoRes versao : repositorio.getVersaosRepositorioBI()) {
                                    // A missing minimum system version counts as 0, so such a
                                    // version is allowed on any system version.
                                    Long codVersao = 0L;
                                    if (TMethods.isWithData(versao.getCodigoVersaoMinSistema())) {
                                        codVersao = versao.getCodigoVersaoMinSistema();
                                    }
                                    // Example: system 120, minimum 100, local VERSAO 3 and server
                                    // version 4 pass; server version 3 is dropped because it must
                                    // be strictly greater.
                                    if (codVersao <= versaoSistema && versao.getNumeroVersao() != null && versao.getNumeroVersao() > dadosBI.getLong(DadosBILocais.VERSAO)) {
                                        // The release date must be strictly before now, so
                                        // versions dated in the future stay hidden until that
                                        // moment.
                                        if ((!isAffimative(versao.getInativo())) && (isNotNull(versao.getDataLiberacao())) && (versao.getDataLiberacao().before(new Date()))) {
                                            repository.getVersaosRepositorioBI().add(versao);
                                        }
                                    }
                                }
                                // Repositories left without any qualifying version are not
                                // reported.
                                if (isWithData(repository.getVersaosRepositorioBI())) {
                                    repositorios.add(repository);
                                }
                            }
                        }

                        if (isWithData(repositorios)) {
                            // Identity and version fields come from the local record, while the
                            // repositories and versions come from the server.
                            DTOBusinessIntelligenceUpdates vo = new DTOBusinessIntelligenceUpdates();
                            vo.setNumeroBI(dadosBI.getString(DadosBILocais.NUMERO_BI));
                            vo.setSerial(dadosBI.getString(DadosBILocais.SERIAL_BI));
                            vo.setDescricao(dadosBI.getString(DadosBILocais.DESCRICAO));
                            vo.setObservacao(dadosBI.getString(DadosBILocais.OBSERVACAO));
                            vo.setIdentificador(dadosBI.getLong(DadosBILocais.IDENTIFICADOR));
                            vo.setVersao(dadosBI.getLong(DadosBILocais.VERSAO));
                            vo.setVersaoRepositorio(dadosBI.getLong(DadosBILocais.VERSAO_REP));
                            vo.setRepositorios(repositorios);
                            docsAndUpdates.add(vo);
                        }

                        // Leaves only the loop over this item's imports, so a matching import in a
                        // later item of the server list can add another entry for the same local
                        // BI.
                        break;
                    }
                }
            }
        }
        return docsAndUpdates;
    }

    /**
     * Copies only the descriptive fields and the repository version number; versions are added by
     * the caller after filtering.
     */
    private DTOImportacaoBIRes.RepositorioBIRes newRepositoryToUpdate(DTOImportacaoBIRes.RepositorioBIRes repServer) {
        DTOImportacaoBIRes.RepositorioBIRes aux = new DTOImportacaoBIRes.RepositorioBIRes();
        aux.setDescricao(repServer.getDescricao());
        aux.setIdentificador(repServer.getIdentificador());
        aux.setInativo(repServer.getInativo());
        aux.setNomeBi(repServer.getNomeBi());
        aux.setNumeroVersao(repServer.getNumeroVersao());
        aux.setVersaosRepositorioBI(new LinkedList<DTOImportacaoBIRes.RepositorioVersaoRes>());
        return aux;
    }

    /**
     * Returns an empty list without any request when the subclass has no repository type;
     * otherwise the path ends with the CNPJ and the type value.
     */
    protected List<DTOImportacaoBIRes> listDocsServer(Empresa empresa) throws ExceptionWebService, ExceptionIO {
        EnumConstTipoRepositorioBI tipo = tipo();
        if (isNull(tipo)) {
            return new LinkedList<>();
        }
        String servidor = getServidor();
        StringBuilder url = new StringBuilder();
        url.append("/touch-erp/noauth/internal-services/repositorio-bi/consultar-bis-repositorio/");
        url.append(empresa.getPessoa().getComplemento().getCnpj());
        url.append("/");
        url.append(tipo.getValue());
        // The anonymous TypeReference subclass keeps the full generic type, so Jackson can
        // deserialize the nested list of DTOs.
        WebDTOResult<List<DTOImportacaoBIRes>> w = (WebDTOResult) ToolRESTWebServiceClient.createServiceGet(servidor, url.toString(), new TypeReference<WebDTOResult<List<DTOImportacaoBIRes>>>() {
        });
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            return w.getResult();
        }
        // Unchecked, so a non-success status or a missing result ends the whole run with the
        // server's message.
        throw new ExceptionRuntimeBase(w.getMessage());
    }

    /**
     * Each record must carry the NUMERO_BI, VERSAO_REP and VERSAO keys, which the matching code
     * reads.
     */
    protected abstract List<GenericMapValues<DadosBILocais>> findAll();

    /**
     * A null result makes process skip that repository without error.
     */
    protected abstract T get(String numeroBI, Long numeroVerRepo, Long numeroVer);

    protected abstract EnumConstTipoRepositorioBI tipo();

    /**
     * Receives the full downloaded version and the system version code that was sent to the
     * server.
     */
    protected abstract void save(T vo, DTOVersaoBICompleto versaoBI, Empresa empresa, Long versaoSistema) throws ExceptionIO, ClassNotFoundException, ExceptionReflection, ExceptionDecodeHexString;

    private void process(DTOImportacaoBIRes.ImportacaoBIRes item, DTOImportacaoBIRes.RepositorioBIRes repositorio, Empresa empresa, List<GenericMapValues<DadosBILocais>> bisLocais) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {

        Long versaoSistema = getCodigoVersao();
        // This choice looks only at the minimum system version, not at the inactive flag or the
        // release date that listUpdates checks.
        DTOImportacaoBIRes.RepositorioVersaoRes ultimaVersao = getUltimaVersaoPassivelAtualizacao(versaoSistema, repositorio);
        if (ultimaVersao == null) {
            return;
        }
        Long numeroBI = item.getNumeroBI();
        Long numeroVerRepo = repositorio.getNumeroVersao();
        Long numeroVer = ultimaVersao.getNumeroVersao();

        // Null when no local record has the same BI number and repository version with a lower
        // version, so nothing is downloaded.
        GenericMapValues<DadosBILocais> toUpdate = getDocToUpdate(numeroBI, numeroVerRepo, numeroVer, bisLocais);
        if (toUpdate == null) {
            return;
        }

        // The local record's own values are used as keys for the lookup, not the server's numbers.
        T vo = get(toUpdate.getString(DadosBILocais.NUMERO_BI), toUpdate.getLong(DadosBILocais.VERSAO_REP), toUpdate.getLong(DadosBILocais.VERSAO));
        if (vo == null) {
            return;
        }

        atualizarDoc(vo, item, repositorio, ultimaVersao, versaoSistema, empresa);
    }

    /**
     * Used by process: the serial comes from the import and the already read system version is
     * reused.
     */
    public void atualizarDoc(T vo, DTOImportacaoBIRes.ImportacaoBIRes item, DTOImportacaoBIRes.RepositorioBIRes itemRep, DTOImportacaoBIRes.RepositorioVersaoRes itemV, Long versaoSistema, Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        atualizarDoc(vo, item.getSerialLocalBI(), itemRep.getNumeroVersao(), itemV.getNumeroVersao(), versaoSistema, empresa);
    }

    /**
     * Used with entries from listUpdates: passes a null system version, which the private overload
     * then reads.
     */
    public void atualizarDoc(T vo, DTOBusinessIntelligenceUpdates item, DTOImportacaoBIRes.RepositorioBIRes itemRep, DTOImportacaoBIRes.RepositorioVersaoRes itemV, Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        atualizarDoc(vo, item.getSerial(), itemRep.getNumeroVersao(), itemV.getNumeroVersao(), null, empresa);
    }

    private void atualizarDoc(T vo, String serial, Long numeroVersaoRep, Long numeroVersao, Long versaoSistema, Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        if (isNull(versaoSistema)) {
            versaoSistema = getCodigoVersao();
        }
        String servidor = getServidor();
        StringBuilder url = new StringBuilder();
        // Path segments in order: CNPJ, serial, repository version, target version, system
        // version, type value, e.g. .../get-bi-completo/{cnpj}/{serial}/2/5/120/{type}.
        url.append("/touch-erp/noauth/internal-services/repositorio-bi/get-bi-completo");
        url.append("/").append(empresa.getPessoa().getComplemento().getCnpj());
        url.append("/").append(serial);
        url.append("/").append(numeroVersaoRep);
        url.append("/").append(numeroVersao);
        url.append("/").append(versaoSistema);
        url.append("/").append(tipo().getValue());
        WebDTOResult<DTOVersaoBICompleto> w = (WebDTOResult) ToolRESTWebServiceClient.createServiceGet(servidor, url.toString(), new TypeReference<WebDTOResult<DTOVersaoBICompleto>>() {
        });
        // A non-success status or a null result skips save without an error, unlike
        // listDocsServer, which throws.
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            save(vo, w.getResult(), empresa, versaoSistema);
        }
    }

    /**
     * Reads the server base address from the properties on every call, so a change there applies
     * to the next request.
     */
    protected String getServidor() throws ExceptionIO {
        PropertiesApi propertiesApi = PropertiesApi.get();
        return propertiesApi.getServidorTouch();
    }

    /**
     * The code of the installed MENTOR_BD system is the value compared against each version's
     * minimum system version.
     */
    protected Long getCodigoVersao() {
        DTOInfoVersao versao = serviceVersaoVersoes.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        return versao.getCodigo();
    }

    /**
     * Returns the highest numbered version whose minimum system version is at most versaoSistema,
     * or null when none qualifies or the list is empty. The first eligible version is taken even
     * with a null number and is replaced by any later eligible numbered one; among equal numbers
     * the first is kept. Example: system 120 with versions (3, min 100), (5, min 130) and (4, no
     * min) gives 4.
     */
    protected DTOImportacaoBIRes.RepositorioVersaoRes getUltimaVersaoPassivelAtualizacao(Long versaoSistema, DTOImportacaoBIRes.RepositorioBIRes repositorio) {
        DTOImportacaoBIRes.RepositorioVersaoRes found = null;
        for (DTOImportacaoBIRes.RepositorioVersaoRes versao : repositorio.getVersaosRepositorioBI()) {
            Long codVersao = 0L;
            if (TMethods.isWithData(versao.getCodigoVersaoMinSistema())) {
                codVersao = versao.getCodigoVersaoMinSistema();
            }
            if (codVersao <= versaoSistema) {
                if (found == null
                        || (versao.getNumeroVersao() != null
                        && (found.getNumeroVersao() == null || found.getNumeroVersao() < versao.getNumeroVersao()))) {
                    found = versao;
                }
            }
        }
        return found;
    }

    /**
     * Returns the first local record with the same BI number, the same repository version and a
     * strictly lower local version, or null. Example: server BI 7, repository 2, version 5 matches
     * a local record 7/2/4 but not 7/2/5 or 7/1/4.
     */
    protected GenericMapValues<DadosBILocais> getDocToUpdate(Long numeroBI, Long numeroVerRepo, Long numeroVer, List<GenericMapValues<DadosBILocais>> bisLocais) {
        for (GenericMapValues<DadosBILocais> bi : bisLocais) {
            String numeroSM = bi.getString(DadosBILocais.NUMERO_BI);
            // Records without a BI number are skipped, but a present non-numeric NUMERO_BI makes
            // Long.valueOf throw NumberFormatException.
            if ((TMethods.isStrWithData(numeroSM))
                    && (TMethods.isEqualsNumber(numeroBI, Long.valueOf(numeroSM)))
                    && (TMethods.isEqualsNumber(numeroVerRepo, bi.getLong(DadosBILocais.VERSAO_REP)))
                    && (numeroVer != null && bi.getLong(DadosBILocais.VERSAO) != null)
                    && (numeroVer > bi.getLong(DadosBILocais.VERSAO))) {
                return bi;
            }
        }
        return null;
    }
}
