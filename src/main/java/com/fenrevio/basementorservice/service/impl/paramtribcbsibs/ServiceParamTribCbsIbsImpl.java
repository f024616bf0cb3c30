/*
 * Resolves which CBS/IBS tax parametrization classes apply to an outgoing fiscal document, and
 * prepares parametrization records for saving. The NF-e, NFS-e/RPS and CT-e lookups share one
 * sequence: they check the company's billing option for the document family and default a missing
 * issue date to now. They return the general parametrization if one exists, otherwise resolve the
 * contributor type and category and query the DAO with the document's keys. They return an empty
 * list when a key is missing, and throw only when the option demands an error for a missing
 * parametrization. Before saving, child rows are linked back to their parent, and deletes are
 * refused.
 */
package com.fenrevio.basementorservice.service.impl.paramtribcbsibs;

import com.fenrevio.basementor.constants.enums.modelodocfiscal.EnumConstModDocFiscal;
import com.fenrevio.basementor.constants.enums.nfe.EnumConstNFeIndicadorPresConsumidor;
import com.fenrevio.basementor.constants.enums.opcoesfaturamento.EnumConstOpFatInfCbsIbs;
import com.fenrevio.basementor.model.vo.CategoriaCbsIbs;
import com.fenrevio.basementor.model.vo.Cfop;
import com.fenrevio.basementor.model.vo.ClassificacaoTributariaCbsIbs;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.ModeloFiscal;
import com.fenrevio.basementor.model.vo.ModeloFiscalCbsIbs;
import com.fenrevio.basementor.model.vo.Nbs;
import com.fenrevio.basementor.model.vo.Ncm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsCat;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsCfop;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClass;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNbs;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsClassNcm;
import com.fenrevio.basementor.model.vo.ParamTribCbsIbsEmp;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementor.model.vo.TipoContribuinteCbsIbs;
import com.fenrevio.basementor.model.vo.UnidadeFatCliente;
import com.fenrevio.basementor.model.vo.UnidadeFatTomPrestRPS;
import com.fenrevio.basementor.model.vo.UnidadeFederativa;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoParamTribCbsIbsImpl;
import com.fenrevio.basementorservice.helpers.impl.cfop.HelperCfop;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.categoriacbsibs.ServiceCategoriaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.classificacaotributariacbsibs.ServiceClassificacaoTributariaCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.empresa.ServiceEmpresaImpl;
import com.fenrevio.basementorservice.service.impl.modelofiscalcbsibs.ServiceModeloFiscalCbsIbsImpl;
import com.fenrevio.basementorservice.service.impl.ncm.ServiceNcmImpl;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;
import com.fenrevio.touchvomodel.res.DTOEntidadeCodigoRes;
import com.fenrevio.touchvomodel.vo.ncm.web.DTONcm;
import com.fenrevio.touchvomodel.vo.paramtribcbsibs.web.DTOParamTribCbsIbs;

import java.util.Date;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Generic entity service for ParamTribCbsIbs; the inherited DAO (DaoParamTribCbsIbsImpl) performs
 * both the general and the filtered parametrization queries used below.
 */
@Service
public class ServiceParamTribCbsIbsImpl extends ServiceGenericEntityImpl<ParamTribCbsIbs, Long, DaoParamTribCbsIbsImpl> {

    /**
     * Collaborators are injected through the constructor and are final, so this bean has no
     * mutable state of its own besides what the superclass keeps.
     */
    final ServiceEmpresaImpl serviceEmpresaImpl;
    final ServiceClassificacaoTributariaCbsIbsImpl serviceClassificacaoTributariaCbsIbsImpl;
    final ServiceNcmImpl serviceNcm;
    final ServiceModeloFiscalCbsIbsImpl serviceModeloFiscalCbsIbs;
    final ServiceCategoriaCbsIbsImpl serviceCategoriaCbsIbsImpl;
    final HelperCfop helperCfop;


    /**
     * The DAO is handed to the generic superclass, which getDao() later returns for the
     * parametrization queries.
     */
    public ServiceParamTribCbsIbsImpl(ServiceEmpresaImpl serviceEmpresaImpl, ServiceClassificacaoTributariaCbsIbsImpl serviceClassificacaoTributariaCbsIbsImpl, ServiceNcmImpl serviceNcm, ServiceModeloFiscalCbsIbsImpl serviceModeloFiscalCbsIbs, DaoParamTribCbsIbsImpl genericDao, ServiceCategoriaCbsIbsImpl serviceCategoriaCbsIbsImpl, HelperCfop helperCfop) {
        super(genericDao);
        this.serviceEmpresaImpl = serviceEmpresaImpl;
        this.serviceClassificacaoTributariaCbsIbsImpl = serviceClassificacaoTributariaCbsIbsImpl;
        this.serviceNcm = serviceNcm;
        this.serviceModeloFiscalCbsIbs = serviceModeloFiscalCbsIbs;
        this.serviceCategoriaCbsIbsImpl = serviceCategoriaCbsIbsImpl;
        this.helperCfop = helperCfop;
    }

    /**
     * getOrThrow turns an unknown NCM id into ExceptionObjNotFound, so callers get an exception
     * rather than an empty list. The NCM's exception rules are then mapped field by field into the
     * web DTO type.
     */
    public List<DTONcm.DTORegraExcecaoCbsIbs> getRegrasExcecoesCbsIbsByNcm(Long idNcm) throws ExceptionObjNotFound {
        Ncm ncm = serviceNcm.getOrThrow(idNcm);
        return buildToDTOGeneric(ncm.getRegrasExcecoesCbsIbs(), DTONcm.DTORegraExcecaoCbsIbs.class);
    }

    /**
     * Returns null, not an empty DTO, when the model has no tax incidence set. A missing model is
     * already reported by getOrThrow.
     */
    public DTOEntidadeCodigoRes getIncidenciaModelo(Long idModelo) throws ExceptionObjNotFound {
        ModeloFiscalCbsIbs modelo = serviceModeloFiscalCbsIbs.getOrThrow(idModelo);
        if (isNotNull(modelo) && isNotNull(modelo.getIncidenciaTributaria())) {
            return buildToDTOGeneric(modelo.getIncidenciaTributaria(), DTOEntidadeCodigoRes.class);
        }
        return null;
    }

    /**
     * Builds DTO rows for the form from the classifications returned by the service, using
     * toString() as the display label and the identifier as the key. Unlike companies and
     * categories, no start date is filled in here.
     */
    public List<DTOParamTribCbsIbs.DTOParamTribCbsIbsClass> getClassificacoes(List<Long> idClassificacoes) {
        List<ClassificacaoTributariaCbsIbs> classes = serviceClassificacaoTributariaCbsIbsImpl.gets(idClassificacoes);
        List<DTOParamTribCbsIbs.DTOParamTribCbsIbsClass> ret = new LinkedList<>();
        for (ClassificacaoTributariaCbsIbs classe : classes) {
            DTOParamTribCbsIbs.DTOParamTribCbsIbsClass d = new DTOParamTribCbsIbs.DTOParamTribCbsIbsClass();
            d.setClassificacaoTrib(classe.toString());
            d.setClassificacaoTribIdentificador(classe.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Each company row gets the current moment as its default validity start, so every call
     * produces fresh dates rather than stored ones.
     */
    public List<DTOParamTribCbsIbs.DTOParamTribCbsIbsEmp> getEmpresas(List<Long> idEmpresas) {
        List<Empresa> empresas = serviceEmpresaImpl.gets(idEmpresas);
        List<DTOParamTribCbsIbs.DTOParamTribCbsIbsEmp> ret = new LinkedList<>();
        for (Empresa empresa : empresas) {
            DTOParamTribCbsIbs.DTOParamTribCbsIbsEmp d = new DTOParamTribCbsIbs.DTOParamTribCbsIbsEmp();
            d.setDataInicioVigencia(new Date());
            d.setEmpresa(empresa.toString());
            d.setEmpresaIdentificador(empresa.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Mirrors getEmpresas for categories: a label from toString(), the identifier, and today as
     * the default validity start.
     */
    public List<DTOParamTribCbsIbs.DTOParamTribCbsIbsCat> getCategorias(List<Long> idCategproas) {
        List<CategoriaCbsIbs> categorias = serviceCategoriaCbsIbsImpl.gets(idCategproas);
        List<DTOParamTribCbsIbs.DTOParamTribCbsIbsCat> ret = new LinkedList<>();
        for (CategoriaCbsIbs cat : categorias) {
            DTOParamTribCbsIbs.DTOParamTribCbsIbsCat d = new DTOParamTribCbsIbs.DTOParamTribCbsIbsCat();
            d.setDataInicioVigencia(new Date());
            d.setCategoriaCbsIbs(cat.toString());
            d.setCategoriaCbsIbsIdentificador(cat.getIdentificador());
            ret.add(d);
        }
        return ret;
    }

    /**
     * Runs before persistence to wire each child row to its owner, so the parent-child
     * associations are set on both sides. Classifications point to the parametrization, and their
     * NBS/NCM rows point to the classification. NBS, NCM and CFOP codes are also passed through
     * ToolString.onlyNumbers so that stored codes share one format for the DAO lookups. Every
     * collection iterated here must be non-null.
     */
    @Override
    public ParamTribCbsIbs beforeSave(ParamTribCbsIbs aux) {
        for (ParamTribCbsIbsClass classif : aux.getClassificacoes()) {
            classif.setParamTribCbsIbs(aux);
            for (ParamTribCbsIbsClassNbs nb : classif.getNbs()) {
                nb.setNbs(ToolString.onlyNumbers(nb.getNbs()));
                nb.setParamTribCbsIbsClass(classif);
            }
            for (ParamTribCbsIbsClassNcm ncm : classif.getNcms()) {
                ncm.setNcm(ToolString.onlyNumbers(ncm.getNcm()));
                ncm.setParamTribCbsIbsClass(classif);
            }
        }

        for (ParamTribCbsIbsEmp empresa : aux.getEmpresas()) {
            empresa.setParamTribCbsIbs(aux);
        }

        for (ParamTribCbsIbsCfop cfop : aux.getCfops()) {
            cfop.setCfop(ToolString.onlyNumbers(cfop.getCfop()));
            cfop.setParamTribCbsIbs(aux);
        }

        for (ParamTribCbsIbsCat cat : aux.getCategorias()) {
            cat.setParamTribCbsIbs(aux);
        }

        return aux;
    }

    /**
     * Single-result NF-e lookup: asks for at most one record (qtdReg 1) and returns the first
     * match, or null when the list is empty.
     */
    public ParamTribCbsIbsClass getParametrizacaoNFe(
            Date dataMovimentacao,
            Empresa empresa,
            UnidadeFatCliente unidadeFatCliente,
            Produto produto,
            EnumConstModDocFiscal modeloDocFiscal,
            Cfop cfop
    ) throws ExceptionInvalidData {
        List<ParamTribCbsIbsClass> modelos = getParametrizacoes(dataMovimentacao, empresa, unidadeFatCliente, produto, modeloDocFiscal, cfop, 1);
        return modelos.isEmpty() ? null : modelos.get(0);
    }

    /**
     * List variant of the NF-e lookup; passes qtdReg -1 to the DAO instead of 1.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoes(
            Date dataEmissao, Empresa empresa, UnidadeFatCliente unidadeFatCliente,
            Produto produto, EnumConstModDocFiscal modeloDocFiscal, Cfop cfop
    ) throws ExceptionInvalidData {
        return getParametrizacoes(dataEmissao, empresa, unidadeFatCliente, produto, modeloDocFiscal, cfop, -1);
    }

    /**
     * Core NF-e/NFC-e resolution. The order matters: the billing option gate, then the general
     * parametrization, then the filtered query, which needs type, category, NCM and CFOP.
     * unidadeFatCliente and produto are dereferenced before the null check, so both must be
     * non-null.
     */
    private List<ParamTribCbsIbsClass> getParametrizacoes(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatCliente unidadeFatCliente,
            Produto produto,
            EnumConstModDocFiscal modeloDocFiscal,
            Cfop cfop,
            Integer qtdReg
    ) throws ExceptionInvalidData {

        // When the company's billing options do not ask for reform-tax data, nothing is queried
        // and an empty list is returned.
        if (!ToolMethods.isAffirmative(getSharedData().getOpcoesFaturamento(empresa).getInformarDadosReformaTributaria())) {
            return new LinkedList<>();
        }

        // A missing date is replaced by the current time, so the validity filter in the DAO query
        // always receives a date.
        if (dataEmissao == null) {
            dataEmissao = new Date();
        }

        // A general parametrization, when present, wins over every specific rule and is returned
        // without looking at the company, product or client.
        List<ParamTribCbsIbsClass> found = getDao().getParametrizacaoGeral();
        if (ToolMethods.isWithData(found)) {
            return found;
        }

        // Type and category set on the billing unit take precedence. When either is null, it falls
        // back to the client's billing record; for example, a unit with a category but no type
        // uses its own category and the client's type.
        TipoContribuinteCbsIbs tipo = unidadeFatCliente.getTipoContribuinteCbsIbs();
        CategoriaCbsIbs categoria = unidadeFatCliente.getCategoriaCbsIbs();

        if (tipo == null) {
            tipo = unidadeFatCliente.getCliente().getFaturamento().getTipoContribuinteCbsIbs();
        }
        if (categoria == null) {
            categoria = unidadeFatCliente.getCliente().getFaturamento().getCategoriaCbsIbs();
        }

        // Any missing key yields an empty list instead of a partial query. The product's exception
        // rule is not checked here and may reach the DAO as null.
        if (ToolMethods.isAnyNull(dataEmissao, empresa, produto.getNcm(), modeloDocFiscal, cfop, categoria, tipo)) {
            return new LinkedList<>();
        }
        // qtdReg limits how many classes the DAO returns, 1 for the single-result wrappers and -1
        // for the list variants.
        found = getDao().getParametrizacao(dataEmissao, empresa, produto.getNcm(), produto.getRegraExcecaoCbsIbs(), modeloDocFiscal, cfop, categoria, tipo, qtdReg);

        if (!ToolMethods.isWithData(found)) {
            // An empty result becomes an error only when the option equals
            // INFORMAR_DAR_ERRO_SEM_PARAM. The exception carries the lookup keys, so the message
            // can show which combination had no parametrization.
            if (isEquals(EnumConstOpFatInfCbsIbs.INFORMAR_DAR_ERRO_SEM_PARAM.getValue(),
                    getSharedData().getOpcoesFaturamento(empresa).getInformarDadosReformaTributaria())
            ) {
                throw new ExceptionInvalidData(
                        "E.ERP.2037.001",
                        dataEmissao, empresa, modeloDocFiscal.getCodigo(),
                        cfop, categoria, tipo, produto.getNcm(), produto.getRegraExcecaoCbsIbs()
                );
            }
        }
        return found;
    }

    /**
     * Single-result NFS-e/RPS lookup; returns the first match or null when none is found.
     */
    public ParamTribCbsIbsClass getParametrizacaoRpsNFSe(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatTomPrestRPS unidadeFatToma,
            Nbs nbs
    ) throws ExceptionBase {
        List<ParamTribCbsIbsClass> modelos = getParametrizacoesRpsNFSe(dataEmissao, empresa, unidadeFatToma, nbs, 1);
        return modelos.isEmpty() ? null : modelos.get(0);
    }

    /**
     * List variant of the NFS-e/RPS lookup, passing qtdReg -1.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoesRpsNFSe(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatTomPrestRPS unidadeFatToma,
            Nbs nbs
    ) throws ExceptionBase {
        return getParametrizacoesRpsNFSe(dataEmissao, empresa, unidadeFatToma, nbs, -1);
    }

    /**
     * Same sequence as the NF-e path, but gated by the NFS-e billing options. It is keyed by NBS
     * instead of NCM and CFOP.
     */
    private List<ParamTribCbsIbsClass> getParametrizacoesRpsNFSe(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatTomPrestRPS unidadeFatToma,
            Nbs nbs,
            int qtdReg) throws ExceptionBase {

        if (!ToolMethods.isAffirmative(getSharedData().getOpcoesFaturamentoNFSe(empresa).getInformarDadosReformaTributaria())) {
            return new LinkedList<>();
        }

        if (dataEmissao == null) {
            dataEmissao = new Date();
        }

        List<ParamTribCbsIbsClass> found = getDao().getParametrizacaoGeral();
        if (ToolMethods.isWithData(found)) {
            return found;
        }

        // The document model is fixed to NFSE. Type and category come only from the RPS
        // taker/provider, with no fallback to another record.
        EnumConstModDocFiscal modeloDocFiscal = EnumConstModDocFiscal.NFSE;
        TipoContribuinteCbsIbs tipo = unidadeFatToma.getTomadorPrestadorRPS().getTipoContribuinteCbsIbs();
        CategoriaCbsIbs categoria = unidadeFatToma.getTomadorPrestadorRPS().getCategoriaCbsIbs();


        // The date is left out of this check because it was already defaulted. A null NBS,
        // category or type returns an empty list.
        if (ToolMethods.isAnyNull(empresa, modeloDocFiscal, categoria, tipo, nbs)) {
            return new LinkedList<>();
        }
        found = getDao().getParametrizacao(dataEmissao, empresa, nbs, modeloDocFiscal, categoria, tipo, qtdReg);

        if (!ToolMethods.isWithData(found)) {
            if (isEquals(EnumConstOpFatInfCbsIbs.INFORMAR_DAR_ERRO_SEM_PARAM.getValue(),
                    getSharedData().getOpcoesFaturamentoNFSe(empresa).getInformarDadosReformaTributaria())
            ) {
                // The error keys mirror the NFS-e query arguments, so the message identifies the
                // NBS and taker settings that found no match.
                throw new ExceptionInvalidData("E.ERP.2037.002", dataEmissao, empresa, modeloDocFiscal.getCodigo(), categoria, tipo, nbs);
            }
        }
        return found;
    }

    /**
     * Single-result CT-e lookup; returns the first match or null.
     */
    public ParamTribCbsIbsClass getParametrizacaoCTe(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatCliente unidadeFatCliente,
            Cfop cfop
    ) throws ExceptionBase {
        List<ParamTribCbsIbsClass> modelos = getParametrizacoesCTe(dataEmissao, empresa, unidadeFatCliente, cfop, 1);
        return modelos.isEmpty() ? null : modelos.get(0);
    }

    /**
     * List variant of the CT-e lookup, passing qtdReg -1.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoesCTe(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatCliente unidadeFatCliente,
            Cfop cfop
    ) throws ExceptionBase {
        return getParametrizacoesCTe(dataEmissao, empresa, unidadeFatCliente, cfop, -1);
    }

    /**
     * Transport path, gated by the transport billing options. It is keyed by CFOP, category and
     * type only, with no product or NCM.
     */
    private List<ParamTribCbsIbsClass> getParametrizacoesCTe(
            Date dataEmissao,
            Empresa empresa,
            UnidadeFatCliente unidadeFatCliente,
            Cfop cfop, int qtdReg
    ) throws ExceptionBase {

        if (!ToolMethods.isAffirmative(getSharedData().getOpcoesFaturamentoTransporte(empresa).getInformarDadosReformaTributaria())) {
            return new LinkedList<>();
        }

        if (dataEmissao == null) {
            dataEmissao = new Date();
        }

        List<ParamTribCbsIbsClass> found = getDao().getParametrizacaoGeral();
        if (ToolMethods.isWithData(found)) {
            return found;
        }

        // The model is fixed to CTE. Type and category use the same unit-first, client-billing
        // fallback as the NF-e path.
        EnumConstModDocFiscal modeloDocFiscal = EnumConstModDocFiscal.CTE;
        TipoContribuinteCbsIbs tipo = unidadeFatCliente.getTipoContribuinteCbsIbs();
        CategoriaCbsIbs categoria = unidadeFatCliente.getCategoriaCbsIbs();

        if (tipo == null) {
            tipo = unidadeFatCliente.getCliente().getFaturamento().getTipoContribuinteCbsIbs();
        }
        if (categoria == null) {
            categoria = unidadeFatCliente.getCliente().getFaturamento().getCategoriaCbsIbs();
        }

        // All keys, including the defaulted date and the fixed model, must be present before the
        // DAO is queried.
        if (ToolMethods.isAnyNull(dataEmissao, empresa, modeloDocFiscal, cfop, categoria, tipo)) {
            return new LinkedList<>();
        }
        found = getDao().getParametrizacao(dataEmissao, empresa, modeloDocFiscal, cfop, categoria, tipo, qtdReg);

        if (!ToolMethods.isWithData(found)) {
            if (isEquals(EnumConstOpFatInfCbsIbs.INFORMAR_DAR_ERRO_SEM_PARAM.getValue(),
                    getSharedData().getOpcoesFaturamentoTransporte(empresa).getInformarDadosReformaTributaria())
            ) {
                // When the transport option asks for an error, the missing combination is reported
                // with code E.ERP.2037.003.
                throw new ExceptionInvalidData("E.ERP.2037.003", dataEmissao, empresa, modeloDocFiscal.getCodigo(), cfop, categoria, tipo);
            }
        }
        return found;
    }

    /**
     * List lookup for callers that have a fiscal model rather than a CFOP; the CFOP is derived
     * before delegating.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoesNFe(
            Date dataMovimentacao,
            Empresa logedEmpresa,
            UnidadeFatCliente unidadeFatCliente,
            Produto produto,
            EnumConstModDocFiscal mod,
            ModeloFiscal modeloFiscal,
            EnumConstNFeIndicadorPresConsumidor indicadorPresenca
    ) throws ExceptionInvalidData {
        return getParametrizacoesNFe(dataMovimentacao, logedEmpresa, unidadeFatCliente, produto, mod, modeloFiscal, indicadorPresenca, -1);
    }

    /**
     * Loads the full list (qtdReg -1) and returns only its first element, or null when it is
     * empty.
     */
    public ParamTribCbsIbsClass getParametrizacaoNFe(
            Date dataMovimentacao,
            Empresa logedEmpresa,
            UnidadeFatCliente unidadeFatCliente,
            Produto produto,
            EnumConstModDocFiscal mod,
            ModeloFiscal modeloFiscal,
            EnumConstNFeIndicadorPresConsumidor indicadorPresenca
    ) throws ExceptionInvalidData {
        List<ParamTribCbsIbsClass> found = getParametrizacoesNFe(dataMovimentacao, logedEmpresa, unidadeFatCliente, produto, mod, modeloFiscal, indicadorPresenca, -1);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * Derives the outgoing CFOP from the company and client locations, then reuses the CFOP-based
     * NF-e lookup with the same qtdReg.
     */
    public List<ParamTribCbsIbsClass> getParametrizacoesNFe(
            Date dataMovimentacao,
            Empresa logedEmpresa,
            UnidadeFatCliente unidadeFatCliente,
            Produto produto,
            EnumConstModDocFiscal mod,
            ModeloFiscal modeloFiscal,
            EnumConstNFeIndicadorPresConsumidor indicadorPresenca,
            int qtdReg
    ) throws ExceptionInvalidData {
        // Without the company, billing unit or fiscal model, no CFOP can be derived, so an empty
        // list is returned.
        if (ToolMethods.isAnyNull(logedEmpresa, unidadeFatCliente, modeloFiscal)) {
            return new LinkedList<>();
        }

        // A missing presence indicator is treated as a non-presential "other" operation for CFOP
        // selection.
        if (indicadorPresenca == null) {
            indicadorPresenca = EnumConstNFeIndicadorPresConsumidor.OPERACAO_NAO_PRESENCIAL_OUTROS;
        }

        // The origin UF comes from the company's address and the destination UF from the billing
        // unit's address. These chains must be fully populated, since each step is dereferenced
        // directly.
        UnidadeFederativa ufOrigem = logedEmpresa.getPessoa().getEndereco().getCidade().getUf();
        UnidadeFederativa ufDestino = unidadeFatCliente.getPessoa().getEndereco().getCidade().getUf();

        // HelperCfop chooses the outgoing CFOP from both UFs, the fiscal model and the presence
        // indicator; the result feeds the private lookup as its CFOP key.
        Cfop cfop = helperCfop.geCfopSaida(ufOrigem, ufDestino, modeloFiscal, indicadorPresenca);

        return getParametrizacoes(dataMovimentacao, logedEmpresa, unidadeFatCliente, produto, mod, cfop, qtdReg);
    }

    /**
     * Every delete entry point throws E.GEN.000029, so parametrizations cannot be removed through
     * this service.
     */
    @Override
    public boolean deleteOnly(ParamTribCbsIbs entity) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    /**
     * Same refusal for a full delete, keeping this path consistent with deleteOnly.
     */
    @Override
    public boolean delete(ParamTribCbsIbs entity) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }

    /**
     * Bulk deletion by id is refused the same way, even for an empty id array.
     */
    @Override
    public void deleteById(Long... ids) {
        throw new ExceptionRuntimeBase("E.GEN.000029");
    }
}
