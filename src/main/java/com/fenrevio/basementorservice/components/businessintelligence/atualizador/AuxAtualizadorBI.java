/*
 * Brings a company's local BIs up to date from the remote BI repository. atualizarBIs asks the
 * server for the company's BI imports, and process handles each repository entry inside them. For
 * each entry it picks the newest version that the installed database version allows and finds a
 * local BI with the same number and repository version but a lower version. It then downloads that
 * version in full and saves it over the local record. A failed status or a null result from either
 * request throws ExceptionRuntimeBase, which stops the whole run and leaves later entries
 * unprocessed.
 */
package com.fenrevio.basementorservice.components.businessintelligence.atualizador;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.BusinessIntelligence;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorservice.components.businessintelligence.repositorio.AuxImportBI;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.businessintelligence.DadosBILocais;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.formatogeracaobi.ServiceFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.impl.nodo.ServiceNodoImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

/**
 * Holds no state of its own besides the injected services, so one instance can run atualizarBIs
 * repeatedly.
 */
public class AuxAtualizadorBI {

    private final ServiceBusinessIntelligenceImpl serviceBusinessIntelligence;
    private final ServiceVersaoVersoesImpl serviceVersaoVersoes;
    private final ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI;
    private final ServiceNodoImpl serviceNodo;

    public AuxAtualizadorBI(
            ServiceBusinessIntelligenceImpl serviceBusinessIntelligence,
            ServiceVersaoVersoesImpl serviceVersaoVersoes,
            ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI,
            ServiceNodoImpl serviceNodo
    ) {
        this.serviceBusinessIntelligence = serviceBusinessIntelligence;
        this.serviceVersaoVersoes = serviceVersaoVersoes;
        this.serviceFormatoGeracaoBI = serviceFormatoGeracaoBI;
        this.serviceNodo = serviceNodo;
    }

    /**
     * The local BI list is read once, before the loops, and the same list is passed to every
     * process call.
     */
    public void atualizarBIs(Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        String servidor = getServidor();
        StringBuilder url = new StringBuilder();
        // Path is consultar-bis-repositorio/{cnpj}/{type}, with the type fixed to the BI
        // repository kind.
        url.append("/touch-erp/noauth/internal-services/repositorio-bi/consultar-bis-repositorio/");
        url.append(empresa.getPessoa().getComplemento().getCnpj());
        url.append("/");
        url.append(EnumConstTipoRepositorioBI.BI.getValue());

        WebDTOResult<List<DTOImportacaoBIRes>> w;
        w = ToolRESTWebServiceClient.createServiceGet(servidor, url.toString(), new TypeReference<WebDTOResult<List<DTOImportacaoBIRes>>>() {
        });
        // Success needs both the SUCESSO status and a non-null result, so a successful status with
        // no body also throws the server's message.
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            List<DTOImportacaoBIRes> itens = w.getResult();

            List<GenericMapValues<DadosBILocais>> bisLocais = serviceBusinessIntelligence.getBILocais();
            // Three nested levels: each response item holds imports, and each import holds
            // repositories. process runs once per repository and also receives the import, which
            // supplies the BI number and serial.
            for (DTOImportacaoBIRes i : itens) {
                for (DTOImportacaoBIRes.ImportacaoBIRes imp : i.getImportacoesBI()) {
                    for (DTOImportacaoBIRes.RepositorioBIRes repositorio : imp.getRepositoriosBI()) {
                        this.process(imp, repositorio, empresa, bisLocais);
                    }
                }
            }
        } else {
            throw new ExceptionRuntimeBase(w.getMessage());
        }
    }

    private void process(
            DTOImportacaoBIRes.ImportacaoBIRes item,
            DTOImportacaoBIRes.RepositorioBIRes repositorio,
            Empresa empresa,
            List<GenericMapValues<DadosBILocais>> bisLocais
    ) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        // The system version is looked up again for every repository entry, not once per run.
        Long versaoSistema = this.getCodigoVersao();
        DTOImportacaoBIRes.RepositorioVersaoRes ultimaVersao = this.getUltimaVersaoPassivelAtualizacao(versaoSistema, repositorio);
        // Null means no version's minimum system code is at or below the installed code, or the
        // version list is empty, so this entry is skipped.
        if (ultimaVersao == null) {
            return;
        }

        Long numeroBI = item.getNumeroBI();
        Long numeroVerRepo = repositorio.getNumeroVersao();
        Long numeroVer = ultimaVersao.getNumeroVersao();

        // A local entry is chosen only when its BI number and repository version match and its
        // version is strictly lower than the chosen remote one. Otherwise nothing is updated.
        GenericMapValues<DadosBILocais> toUpdate = this.getBIToUpdate(numeroBI, numeroVerRepo, numeroVer, bisLocais);
        if (toUpdate == null) {
            return;
        }

        // The full entity is loaded with the local entry's own keys. If it is not found, the entry
        // is skipped without error.
        BusinessIntelligence bi = serviceBusinessIntelligence.getBI(
                toUpdate.getLong(DadosBILocais.NUMERO_BI),
                toUpdate.getLong(DadosBILocais.VERSAO_REP),
                toUpdate.getLong(DadosBILocais.VERSAO)
        );
        if (bi == null) {
            return;
        }
        this.atualizarBIVersao(bi, item, repositorio, ultimaVersao, versaoSistema, empresa);
    }

    private void atualizarBIVersao(
            BusinessIntelligence bi,
            DTOImportacaoBIRes.ImportacaoBIRes item,
            DTOImportacaoBIRes.RepositorioBIRes itemRep,
            DTOImportacaoBIRes.RepositorioVersaoRes itemV,
            Long versaoSistema,
            Empresa empresa
    ) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        String servidor = this.getServidor();
        StringBuilder url = new StringBuilder();

        // Example path for serial 7, repository version 2, chosen version 5 and system code 300:
        // get-bi-completo/{cnpj}/7/2/5/300/{type}.
        url.append("/touch-erp/noauth/internal-services/repositorio-bi/get-bi-completo");
        url.append("/").append(empresa.getPessoa().getComplemento().getCnpj());
        url.append("/").append(item.getSerialLocalBI());
        url.append("/").append(itemRep.getNumeroVersao());
        url.append("/").append(itemV.getNumeroVersao());
        url.append("/").append(versaoSistema);
        url.append("/").append(EnumConstTipoRepositorioBI.BI.getValue());

        WebDTOResult<DTOVersaoBICompleto> w;
        w = ToolRESTWebServiceClient.createServiceGet(servidor, url.toString(), new TypeReference<WebDTOResult<DTOVersaoBICompleto>>() {
        });
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            this.salvarNovaVersaoBI(bi, w.getResult(), versaoSistema, empresa);
        } else {
            throw new ExceptionRuntimeBase(w.getMessage());
        }
    }

    /**
     * The downloaded data is imported first, so a failed import throws before anything is archived
     * or saved. The old BI is then archived under the system version. The new one takes the old
     * identifier, the old update date and the old info and generation formats, while its
     * registration date becomes now.
     */
    private void salvarNovaVersaoBI(BusinessIntelligence old, DTOVersaoBICompleto novoBI, Long versaoSistema, Empresa empresa) throws ExceptionDecodeHexString, ExceptionIO, ClassNotFoundException, ExceptionReflection {
        BusinessIntelligence newBI = new AuxImportBI(serviceNodo, serviceFormatoGeracaoBI)
                .importarDataBI(
                        novoBI,
                        versaoSistema, empresa);
        serviceBusinessIntelligence.arquivarBI(old.getIdentificador(), versaoSistema);
        newBI.setIdentificador(old.getIdentificador());
        newBI.setDataAtualizacao(old.getDataAtualizacao());
        newBI.setDataCadastro(new Date());
        newBI.setBusinessIntelligenceInf(old.getBusinessIntelligenceInf());
        newBI.setFormatosGeracao(old.getFormatosGeracao());
        // The old entity is passed to resave together with the new one, which carries the same
        // identifier.
        serviceBusinessIntelligence.resave(newBI, old);
    }

    /**
     * The server address is read from the properties on every call, so each request uses the
     * current configured value.
     */
    private String getServidor() throws ExceptionIO {
        PropertiesApi propertiesApi = PropertiesApi.get();
        return propertiesApi.getServidorTouch();
    }

    /**
     * This code serves both as the filter against each version's minimum system code and as a
     * segment of the download path.
     */
    private Long getCodigoVersao() {
        DTOInfoVersao versao = serviceVersaoVersoes.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        return versao.getCodigo();
    }


    /**
     * A minimum that TMethods.isWithData rejects counts as 0, so that version is always eligible.
     * Example: minimums 100, 200 and 400 with numbers 3, 4 and 5 and system code 300: 400 is
     * excluded and 4 is returned. On equal numbers the earlier version stays, and a version with a
     * null number never replaces one already found.
     */
    private DTOImportacaoBIRes.RepositorioVersaoRes getUltimaVersaoPassivelAtualizacao(Long versaoSistema, DTOImportacaoBIRes.RepositorioBIRes repositorio) {
        DTOImportacaoBIRes.RepositorioVersaoRes found = null;
        for (DTOImportacaoBIRes.RepositorioVersaoRes versao : repositorio.getVersaosRepositorioBI()) {

            Long codVersao = 0L;
            if (TMethods.isWithData(versao.getCodigoVersaoMinSistema())) {
                codVersao = versao.getCodigoVersaoMinSistema();
            }
            if (codVersao <= versaoSistema) {
                if (found == null) {
                    found = versao;
                } else {
                    if (versao.getNumeroVersao() != null && (found.getNumeroVersao() == null || found.getNumeroVersao() < versao.getNumeroVersao())) {
                        found = versao;
                    }
                }
            }
        }
        return found;
    }

    /**
     * The first matching entry in list order is returned. Example: for remote BI 10, repository 2
     * and version 5, a local 10/2/4 matches, while 10/2/5 and 10/3/1 do not.
     */
    private GenericMapValues<DadosBILocais> getBIToUpdate(Long numeroBI, Long numeroVerRepo, Long numeroVer, List<GenericMapValues<DadosBILocais>> bisLocais) {


        for (GenericMapValues<DadosBILocais> bi : bisLocais) {
            if (TMethods.isEqualsNumber(numeroBI, bi.getLong(DadosBILocais.NUMERO_BI)) &&
                    TMethods.isEqualsNumber(numeroVerRepo, bi.getLong(DadosBILocais.VERSAO_REP)) &&
                    (numeroVer != null && bi.getLong(DadosBILocais.VERSAO) != null && numeroVer > bi.getLong(DadosBILocais.VERSAO))) {
                return bi;
            }
        }

        return null;
    }


}
