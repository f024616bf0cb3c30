/*
 * Brings a company's local smart components up to date from the remote repository, following the
 * same flow as the BI updater but with the smart-component repository type.
 * atualizarSmartComponents fetches the remote imports, and process picks, for each repository
 * entry, the newest version allowed by the installed database version. It then matches a local
 * component with a lower version, downloads that version and resaves it over the local one. Here
 * the local number is stored as text and converted before comparing. Saving keeps the old
 * registration date and stamps a new update date, and this class does no archiving.
 */
package com.fenrevio.basementorservice.components.businessintelligence.atualizador;

import com.fasterxml.jackson.core.type.TypeReference;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.constants.enums.tiposistemastouch.EnumConstTipoSistemasTouch;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.SmartComponent;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.reflection.ExceptionReflection;
import com.fenrevio.basementorexceptions.exceptions.impl.webservice.ExceptionWebService;
import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorservice.components.businessintelligence.repositorio.AuxImportSM;
import com.fenrevio.basementorservice.model.genericmap.GenericMapValues;
import com.fenrevio.basementorservice.service.impl.businessintelligence.DadosBILocais;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.webserviceclient.ToolRESTWebServiceClient;
import com.fenrevio.basementorversao.model.temp.DTOInfoVersao;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOVersaoBICompleto;
import com.fenrevio.touchvomodel.web.WebDTOResult;

import java.util.Date;
import java.util.List;

public class AuxAtualizadorSmartComponent {

    private final ServiceSmartComponentImpl serviceSmartComponent;
    private final ServiceVersaoVersoesImpl serviceVersaoVersoes;

    public AuxAtualizadorSmartComponent(
            ServiceSmartComponentImpl serviceSmartComponent,
            ServiceVersaoVersoesImpl serviceVersaoVersoes
    ) {
        this.serviceVersaoVersoes = serviceVersaoVersoes;
        this.serviceSmartComponent = serviceSmartComponent;
    }

    /**
     * The local component list is fetched once, before the loops, and every process call receives
     * that same list.
     */
    public void atualizarSmartComponents(Empresa empresa) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        String servidor = this.getServidor();
        StringBuilder url = new StringBuilder();
        // Same endpoint as for BIs, but the trailing type segment selects smart components.
        url.append("/touch-erp/noauth/internal-services/repositorio-bi/consultar-bis-repositorio/");
        url.append(empresa.getPessoa().getComplemento().getCnpj());
        url.append("/");
        url.append(EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue());

        WebDTOResult<List<DTOImportacaoBIRes>> w;
        w = ToolRESTWebServiceClient.createServiceGet(servidor, url.toString(), new TypeReference<WebDTOResult<List<DTOImportacaoBIRes>>>() {});
        // Both the SUCESSO status and a non-null result are required. Any other response throws
        // with the server's message.
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            List<DTOImportacaoBIRes> itens = w.getResult();

            List<GenericMapValues<DadosBILocais>> bisLocais = serviceSmartComponent.getSmartCompLocais();
            // process runs once for each repository of each import of each response item, so one
            // component number can be checked against several repository versions.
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

    private void process(DTOImportacaoBIRes.ImportacaoBIRes item,
                         DTOImportacaoBIRes.RepositorioBIRes repositorio,
                         Empresa empresa,
                         List<GenericMapValues<DadosBILocais>> bisLocais
    ) throws ExceptionIO, ExceptionWebService, ExceptionDecodeHexString, ClassNotFoundException, ExceptionReflection {
        // The system version is fetched again for each repository entry.
        Long versaoSistema = this.getCodigoVersao();
        DTOImportacaoBIRes.RepositorioVersaoRes ultimaVersao = this.getUltimaVersaoPassivelAtualizacao(versaoSistema, repositorio);
        // No eligible version for this installed system code, so the entry is left alone.
        if (ultimaVersao == null) {
            return;
        }

        Long numeroBI = item.getNumeroBI();
        Long numeroVerRepo = repositorio.getNumeroVersao();
        Long numeroVer = ultimaVersao.getNumeroVersao();

        // Only a local entry with the same number and repository version and a strictly lower
        // version is updated.
        GenericMapValues<DadosBILocais> toUpdate = this.getBIToUpdate(numeroBI, numeroVerRepo, numeroVer, bisLocais);
        if (toUpdate == null) {
            return;
        }

        // The lookup uses the number as the text stored in the local entry. A null result silently
        // skips the entry.
        SmartComponent sm = serviceSmartComponent.getSmartComponent(
                toUpdate.getString(DadosBILocais.NUMERO_BI),
                toUpdate.getLong(DadosBILocais.VERSAO_REP),
                toUpdate.getLong(DadosBILocais.VERSAO)
        );
        if (sm == null) {
            return;
        }
        this.atualizarBIVersao(sm, item, repositorio, ultimaVersao, versaoSistema, empresa);
    }

    private void atualizarBIVersao(SmartComponent sm,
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
        url.append("/").append(EnumConstTipoRepositorioBI.SMART_COMPONENT.getValue());

        WebDTOResult<DTOVersaoBICompleto> w;
        w = ToolRESTWebServiceClient.createServiceGet(servidor, url.toString(), new TypeReference<WebDTOResult<DTOVersaoBICompleto>>() {});
        // The import and save happen only on a successful, non-null response. Otherwise an
        // exception stops the run.
        if (TMethods.isEquals(w.getStatus(), EnumConstantsMentorStatus.SUCESSO) && w.getResult() != null) {
            this.salvarNovaVersaoBI(sm, w.getResult(), versaoSistema);
        } else {
            throw new ExceptionRuntimeBase(w.getMessage());
        }
    }

    private void salvarNovaVersaoBI(SmartComponent old, DTOVersaoBICompleto novoBI, Long versaoSistema) throws ExceptionDecodeHexString, ExceptionIO, ClassNotFoundException, ExceptionReflection {

        // The new component keeps the old identifier and registration date, and its last-update
        // date becomes now. The old component is passed to resave together with the new one.
        SmartComponent newBI = new AuxImportSM().importarDataBI(novoBI, versaoSistema);
        newBI.setIdentificador(old.getIdentificador());
        newBI.setDataAtualizacao(new Date());
        newBI.setDataCadastro(old.getDataCadastro());
        serviceSmartComponent.resave(newBI, old);
    }

    /**
     * The server address is read from the properties on every call.
     */
    private String getServidor() throws ExceptionIO {
        PropertiesApi propertiesApi = PropertiesApi.get();
        return propertiesApi.getServidorTouch();
    }

    /**
     * Returns the code of the MENTOR_BD system version. It filters versions and is also sent in
     * the download path.
     */
    private Long getCodigoVersao() {
        DTOInfoVersao versao = serviceVersaoVersoes.getVersaoSistema(EnumConstTipoSistemasTouch.MENTOR_BD);
        return versao.getCodigo();
    }

    /**
     * A minimum that TMethods.isWithData rejects counts as 0. Example: minimums 100, 200 and 400
     * with numbers 3, 4 and 5 and system code 300: the version with minimum 400 is excluded, so
     * number 4 is returned. Ties keep the earlier version.
     */
    private DTOImportacaoBIRes.RepositorioVersaoRes getUltimaVersaoPassivelAtualizacao(Long versaoSistema, DTOImportacaoBIRes.RepositorioBIRes repositorio) {
        DTOImportacaoBIRes.RepositorioVersaoRes found = null;
        for (DTOImportacaoBIRes.RepositorioVersaoRes versao : repositorio.getVersaosRepositorioBI()) {

            Long codVersao = 0L;
            if (TMethods.isWithData(versao.getCodigoVersaoMinSistema()))
                codVersao = versao.getCodigoVersaoMinSistema();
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
     * Returns the first local entry in list order that passes every check, or null if none does.
     */
    private GenericMapValues<DadosBILocais> getBIToUpdate(Long numeroBI, Long numeroVerRepo, Long numeroVer, List<GenericMapValues<DadosBILocais>> bisLocais) {
        for (GenericMapValues<DadosBILocais> bi : bisLocais) {
            // The local number is text, and empty entries are skipped. A non-numeric value makes
            // Long.valueOf throw NumberFormatException, which ends the run.
            String numeroSM = bi.getString(DadosBILocais.NUMERO_BI);
            if (TMethods.isStrWithData(numeroSM)
                    && TMethods.isEqualsNumber(numeroBI, Long.valueOf(numeroSM)) &&
                    TMethods.isEqualsNumber(numeroVerRepo, bi.getLong(DadosBILocais.VERSAO_REP)) &&
                    (numeroVer != null && bi.getLong(DadosBILocais.VERSAO) != null && numeroVer > bi.getLong(DadosBILocais.VERSAO))) {
                return bi;
            }
        }

        return null;
    }

}
