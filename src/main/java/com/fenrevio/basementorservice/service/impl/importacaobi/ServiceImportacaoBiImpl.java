/*
 * Serves BI import records: it forwards lookups to DaoImportacaoBiImpl and turns flat query rows
 * into nested trees of import, repository and version DTOs. Query methods that take a CNPJ pass it
 * through ValidadeCPFCNPJ.getBaseCNPJ before the DAO call. Row-based results are grouped by
 * searching the DTOs built so far for a matching key. Entity-based results go through buildToDTO
 * and are then pruned by version flags or by access number. Image methods read stored binaries
 * through the two binary image services and wrap each one in a DTOImagemBI tagged with the
 * requested repository type.
 */
package com.fenrevio.basementorservice.service.impl.importacaobi;

import com.fenrevio.basementor.constants.enums.bi.EnumConstTipoRepositorioBI;
import com.fenrevio.basementor.model.vo.ImportacaoBi;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementorbinary.model.ArqImagemBI;
import com.fenrevio.basementorbinary.model.ArqImagemPrincipalBI;
import com.fenrevio.basementorbinary.service.impl.arqimagembi.ServiceBinaryArqImagemBIImpl;
import com.fenrevio.basementorbinary.service.impl.arqimagemprincipalbi.ServiceBinaryArqImagemPrincipalBIImpl;
import com.fenrevio.basementorservice.dao.impl.DaoImportacaoBiImpl;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.businessintelligence.ServiceBusinessIntelligenceImpl;
import com.fenrevio.basementorservice.service.impl.formatogeracaobi.ServiceFormatoGeracaoBIImpl;
import com.fenrevio.basementorservice.service.impl.smartcomponente.ServiceSmartComponentImpl;
import com.fenrevio.basementorvalidator.others.cpfcnpj.ValidadeCPFCNPJ;
import com.fenrevio.basementorversao.service.impl.versoes.ServiceVersaoVersoesImpl;
import com.fenrevio.touchvomodel.vo.businessintelligence.web.DTOImagemBI;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIConsulta;
import com.fenrevio.touchvomodel.vo.importacaobi.repositorio.DTOImportacaoBIRes;

import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Each public method reads its data fresh from the DAO or a binary service, and the fields hold
 * only the injected collaborators.
 */
@Service
public class ServiceImportacaoBiImpl extends ServiceGenericEntityImpl<ImportacaoBi, Long, DaoImportacaoBiImpl> {

    private ServiceBusinessIntelligenceImpl serviceBusinessIntelligence;
    private ServiceVersaoVersoesImpl serviceVersao;
    private ServiceSmartComponentImpl serviceSmartComponent;
    private ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI;
    /**
     * Source of the main image for each BI number, used by searchThumbsBIs.
     */
    private ServiceBinaryArqImagemPrincipalBIImpl serviceBinaryArqImgPrincipalBI;
    /**
     * Source of the full image set for one BI number, used by searchImagesBI.
     */
    private ServiceBinaryArqImagemBIImpl serviceBinaryArqImgBI;

    /**
     * Spring injects collaborators through this constructor. The DAO goes to the generic
     * superclass, and both getDao and getGenericDao read it from there.
     */
    @Autowired
    public ServiceImportacaoBiImpl(DaoImportacaoBiImpl genericDao,
                                   ServiceBusinessIntelligenceImpl serviceBusinessIntelligence,
                                   ServiceSmartComponentImpl serviceSmartComponent,
                                   ServiceFormatoGeracaoBIImpl serviceFormatoGeracaoBI,
                                   ServiceBinaryArqImagemPrincipalBIImpl serviceBinaryArqImgPrincipalBI,
                                   ServiceBinaryArqImagemBIImpl serviceBinaryArqImgBI
    ) {
        super(genericDao);
        this.serviceBusinessIntelligence = serviceBusinessIntelligence;
        this.serviceSmartComponent = serviceSmartComponent;
        this.serviceFormatoGeracaoBI = serviceFormatoGeracaoBI;
        this.serviceBinaryArqImgPrincipalBI = serviceBinaryArqImgPrincipalBI;
        this.serviceBinaryArqImgBI = serviceBinaryArqImgBI;
    }

    public Long getMaxNrControle() {
        return getGenericDao().getMaxNrControle();
    }

    public ImportacaoBi getBySerial(String serialLocalBI) {
        return getGenericDao().getBySerial(serialLocalBI);
    }

    public List<Map<String, Object>> getImportacaoBIMap(Long idNodo) {
        return getGenericDao().getImportacaoBIMap(idNodo);
    }

    public List<ImportacaoBi> getImportacaoBILiberacao(Integer qtdRegistros, EnumConstTipoRepositorioBI tipoRepo) {
        return getDao().getImportacaoBILiberacao(qtdRegistros, tipoRepo);
    }

    /**
     * Builds the same import, repository and version tree as buildDTOImportacaoBIConsulta, but
     * inline, from rows of the node-based active query. The CNPJ is reduced with getBaseCNPJ
     * first, so the DAO never sees the raw argument. A Short type is converted with
     * EnumConstTipoRepositorioBI.get.
     */
    public List<DTOImportacaoBIConsulta> getImportacoesBINodoAtivas(Long idNodo, String cnpj, Short tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        List<Map<String, Object>> importacoes = getDao().getImportacoesAtivasNodo(idNodo, cnpj, EnumConstTipoRepositorioBI.get(tipo));
        List<DTOImportacaoBIConsulta> ret = new LinkedList<>();
        for (Map<String, Object> imp : importacoes) {
            // Each cast assumes the DAO column has exactly this Java type. An Integer where Long
            // is expected throws ClassCastException. A missing key just yields null.
            Long identificador = (Long) imp.get("identificador");
            String descricao = (String) imp.get("descricao");
            String serialLocalBI = (String) imp.get("serialLocalBI");
            String numeroControle = (String) imp.get("numeroControle");
            Short tipoClassificacaoBI = (Short) imp.get("tipoClassificacaoBI");
            Long numeroBI = (Long) imp.get("numeroBI");

            Long ridentificador = (Long) imp.get("ridentificador");
            Long rnumeroVersao = (Long) imp.get("rnumeroVersao");
            String rdescricao = (String) imp.get("rdescricao");
            String rnomeBi = (String) imp.get("rnomeBi");
            String ralteracao = (String) imp.get("ralteracao");

            Long videntificador = (Long) imp.get("videntificador");
            Long vnumeroVersao = (Long) imp.get("vnumeroVersao");
            String vdescricaoAlteracoes = (String) imp.get("vdescricaoAlteracoes");

            // Scans all DTOs built so far rather than only the last one, so rows need not arrive
            // sorted by import. Every row with the same identificador is merged into one DTO,
            // whatever its position.
            Optional<DTOImportacaoBIConsulta> found = ret.stream().filter(i -> isEquals(identificador, i.getIdentificador())).findFirst();
            DTOImportacaoBIConsulta dto;
            if (found.isPresent()) {
                dto = found.get();
            } else {
                dto = new DTOImportacaoBIConsulta();
                dto.setIdentificador(identificador);
                dto.setDescricao(descricao);
                dto.setNumeroBI(numeroBI);
                dto.setNumeroControle(numeroControle);
                dto.setSerialLocalBI(serialLocalBI);
                dto.setTipoClassificacaoBI(tipoClassificacaoBI);
                ret.add(dto);
            }

            // The repository is looked up only within the current import. The same ridentificador
            // under two different imports therefore gives two separate repository entries.
            Optional<DTOImportacaoBIConsulta.TempRepositorioBI> foundR = dto.getRepositorios().stream().filter(i -> isEquals(ridentificador, i.getIdentificador())).findFirst();
            DTOImportacaoBIConsulta.TempRepositorioBI dtoR;
            if (foundR.isPresent()) {
                dtoR = foundR.get();
            } else {
                dtoR = new DTOImportacaoBIConsulta.TempRepositorioBI();
                dtoR.setIdentificador(ridentificador);
                dtoR.setDescricao(rdescricao);
                dtoR.setAlteracao(ralteracao);
                dtoR.setNomeBi(rnomeBi);
                dtoR.setNumeroVersao(rnumeroVersao);
                dto.getRepositorios().add(dtoR);
            }

            // A version is appended for every row without a duplicate check. Two rows with the
            // same version data give two identical version entries under that repository.
            DTOImportacaoBIConsulta.TempRepositorioVersao dtoV = new DTOImportacaoBIConsulta.TempRepositorioVersao();
            dtoV.setDescricaoAlteracoes(vdescricaoAlteracoes);
            dtoV.setIdentificador(videntificador);
            dtoV.setNumeroVersao(vnumeroVersao);
            dtoR.getVersaosRepositorioBI().add(dtoV);
        }
        return ret;
    }

    public List<DTOImagemBI> searchThumbsBIs(Long[] numerosBI, EnumConstTipoRepositorioBI tipo) {
        List<DTOImagemBI> ret = new LinkedList<>();
        // A null numerosBI or tipo skips the lookup, and the caller gets an empty list, never
        // null.
        if (isNotNull(numerosBI) && isNotNull(tipo)) {
            List<ArqImagemPrincipalBI> imagens = serviceBinaryArqImgPrincipalBI.search(numerosBI, tipo);
            if (isWithData(imagens)) {
                for (ArqImagemPrincipalBI img : imagens) {
                    DTOImagemBI dto = new DTOImagemBI();
                    dto.setHexImagem(img.getHexImagem());
                    dto.setNumeroBI(img.getDocumento());
                    // The type stamped on each DTO comes from the tipo argument, not from the
                    // stored image.
                    dto.setTipo(tipo.getValue());
                    ret.add(dto);
                }
            }
        }
        return ret;
    }

    /**
     * Returns every stored image for one BI number. A null argument or no data gives an empty
     * list.
     */
    public List<DTOImagemBI> searchImagesBI(Long numeroBI, EnumConstTipoRepositorioBI tipo) {
        List<DTOImagemBI> ret = new LinkedList<>();
        if (isNotNull(numeroBI) && isNotNull(tipo)) {
            List<ArqImagemBI> imagens = serviceBinaryArqImgBI.getImagens(numeroBI, tipo.getValue());
            if (isWithData(imagens)) {
                for (ArqImagemBI img : imagens) {
                    DTOImagemBI dto = new DTOImagemBI();
                    // The image content is copied into the hexImagem field, the same field the
                    // thumbnail path fills from getHexImagem.
                    dto.setHexImagem(img.getConteudoArquivo());
                    dto.setNumeroBI(img.getIdDocumento());
                    dto.setTipo(tipo.getValue());
                    ret.add(dto);
                }
            }
        }
        return ret;
    }

    /**
     * Filters active imports by description, with the CNPJ reduced to its base and the Short type
     * converted to the enum. The flat rows are grouped by buildDTOImportacaoBIConsulta.
     */
    public List<DTOImportacaoBIConsulta> getImportacoesBINomeAtivas(String nome, String cnpj, Short tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        List<Map<String, Object>> importacoes = getDao().getImportacoesAtivasDescricao(nome, cnpj, EnumConstTipoRepositorioBI.get(tipo));
        return buildDTOImportacaoBIConsulta(importacoes);
    }

    /**
     * Groups flat rows into three levels: import by identificador, repository by ridentificador
     * within that import, and one version per row. For example, rows (1,10,100), (1,10,101),
     * (1,11,200) and (2,20,300) give two imports. Import 1 holds repository 10 with versions 100
     * and 101, and repository 11 with version 200. Import 2 holds repository 20 with version 300.
     * First-seen values win for the import and repository fields, and later rows only add
     * versions. An empty row list gives an empty result.
     */
    private List<DTOImportacaoBIConsulta> buildDTOImportacaoBIConsulta(List<Map<String, Object>> importacoes) {
        List<DTOImportacaoBIConsulta> ret = new LinkedList<>();
        for (Map<String, Object> imp : importacoes) {
            Long identificador = (Long) imp.get("identificador");
            String descricao = (String) imp.get("descricao");
            String serialLocalBI = (String) imp.get("serialLocalBI");
            String numeroControle = (String) imp.get("numeroControle");
            Short tipoClassificacaoBI = (Short) imp.get("tipoClassificacaoBI");
            Long numeroBI = (Long) imp.get("numeroBI");

            Long ridentificador = (Long) imp.get("ridentificador");
            Long rnumeroVersao = (Long) imp.get("rnumeroVersao");
            String rdescricao = (String) imp.get("rdescricao");
            String rnomeBi = (String) imp.get("rnomeBi");
            String ralteracao = (String) imp.get("ralteracao");

            Long videntificador = (Long) imp.get("videntificador");
            Long vnumeroVersao = (Long) imp.get("vnumeroVersao");
            String vdescricaoAlteracoes = (String) imp.get("vdescricaoAlteracoes");

            // Each row scans the whole result list and the repository list, so work grows with
            // rows times groups, but row order never changes the grouping.
            Optional<DTOImportacaoBIConsulta> found = ret.stream().filter(i -> isEquals(identificador, i.getIdentificador())).findFirst();
            DTOImportacaoBIConsulta dto;
            if (found.isPresent()) {
                dto = found.get();
            } else {
                dto = new DTOImportacaoBIConsulta();
                dto.setIdentificador(identificador);
                dto.setDescricao(descricao);
                dto.setNumeroBI(numeroBI);
                dto.setNumeroControle(numeroControle);
                dto.setSerialLocalBI(serialLocalBI);
                dto.setTipoClassificacaoBI(tipoClassificacaoBI);
                ret.add(dto);
            }

            Optional<DTOImportacaoBIConsulta.TempRepositorioBI> foundR = dto.getRepositorios().stream().filter(i -> isEquals(ridentificador, i.getIdentificador())).findFirst();
            DTOImportacaoBIConsulta.TempRepositorioBI dtoR;
            if (foundR.isPresent()) {
                dtoR = foundR.get();
            } else {
                dtoR = new DTOImportacaoBIConsulta.TempRepositorioBI();
                dtoR.setIdentificador(ridentificador);
                dtoR.setDescricao(rdescricao);
                dtoR.setAlteracao(ralteracao);
                dtoR.setNomeBi(rnomeBi);
                dtoR.setNumeroVersao(rnumeroVersao);
                dto.getRepositorios().add(dtoR);
            }

            DTOImportacaoBIConsulta.TempRepositorioVersao dtoV = new DTOImportacaoBIConsulta.TempRepositorioVersao();
            dtoV.setDescricaoAlteracoes(vdescricaoAlteracoes);
            dtoV.setIdentificador(videntificador);
            dtoV.setNumeroVersao(vnumeroVersao);
            dtoR.getVersaosRepositorioBI().add(dtoV);
        }
        return ret;
    }

    /**
     * Same flow as getImportacoesBINomeAtivas, but with a free search string passed to the DAO's
     * getImportacoesBIAtivas query.
     */
    public List<DTOImportacaoBIConsulta> getImportacoesBIAtivas(String search, String cnpj, Short tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        List<Map<String, Object>> importacoes = getDao().getImportacoesBIAtivas(search, cnpj, EnumConstTipoRepositorioBI.get(tipo));
        return buildDTOImportacaoBIConsulta(importacoes);
    }

    /**
     * Works from entities rather than rows. buildToDTO maps the imports, then each tree is pruned
     * in place.
     */
    public List<DTOImportacaoBIConsulta> getImportacoesBINumeroBIAtivas(Long numeroBI, String cnpj, EnumConstTipoRepositorioBI tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        List<ImportacaoBi> importacoes = getDao().getImportacoesAtivasNumeroBI(numeroBI, cnpj, tipo);
        List<DTOImportacaoBIConsulta> ret = buildToDTO(importacoes, DTOImportacaoBIConsulta.class);
        for (DTOImportacaoBIConsulta d : ret) {
            for (DTOImportacaoBIConsulta.TempRepositorioBI r : d.getRepositorios()) {
                // Versions are filtered first and only published, non-inactive ones are kept. This
                // order matters: the repository filter below checks for an empty version list, and
                // that list must already be filtered.
                r.getVersaosRepositorioBI().removeIf(i -> !isAffimative(i.getPublicado()) || isAffimative(i.getInativo()));
            }
            // A repository is dropped if it is inactive itself or if no qualifying version is
            // left. An import DTO stays in the result even when all its repositories are removed.
            d.getRepositorios().removeIf(i -> isAffimative(i.getInativo()) || i.getVersaosRepositorioBI().isEmpty());
        }
        return ret;
    }

    /**
     * A null tipo falls back to EnumConstTipoRepositorioBI.BI, so this query always runs for a
     * concrete repository type.
     */
    public List<DTOImportacaoBIRes> getImportacoesBIs(String cnpj, EnumConstTipoRepositorioBI tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        if (tipo == null) {
            tipo = EnumConstTipoRepositorioBI.BI;
        }
        List<Map<String, Object>> data = getDao().getImportacoesBI(cnpj, tipo);
        List<DTOImportacaoBIRes> ret = new LinkedList<>();
        for (Map<String, Object> map : data) {
            Long idClassificacao = (Long) map.get("idClassificacao");
            String classificacao = (String) map.get("classificacao");
            String descricao = (String) map.get("descricao");
            Long identificador = (Long) map.get("identificador");
            String numeroControle = (String) map.get("numeroControle");
            String serialLocalBI = (String) map.get("serialLocalBI");
            Long numeroBI = (Long) map.get("numeroBI");
            Short tipoClassificacaoBI = (Short) map.get("tipoClassificacaoBI");
            String observacoes = (String) map.get("observacoes");
            Long idRepositorio = (Long) map.get("idRepositorio");
            Long numeroVersaoRep = (Long) map.get("numeroVersaoRep");
            String descricaoRep = (String) map.get("descricaoRep");
            Short inativoRep = (Short) map.get("inativoRep");
            String nomeBi = (String) map.get("nomeBi");
            Long identificadorVersao = (Long) map.get("identificadorVersao");
            Long numeroVersaoVer = (Long) map.get("numeroVersaoVer");
            Date dataLiberacao = (Date) map.get("dataLiberacao");
            String nrAleatorioAcesso = (String) map.get("nrAleatorioAcesso");
            Short publicado = (Short) map.get("publicado");
            Short inativoVer = (Short) map.get("inativoVer");
            Long codigoVersaoMin = (Long) map.get("codigoVersaoMin");
            String descricaoAlteracoes = (String) map.get("descricaoAlteracoes");
            String alteracao = (String) map.get("alteracao");

            // The top level groups by classification. idClassificacao becomes the DTO
            // identificador, and the classification text becomes its description.
            Optional<DTOImportacaoBIRes> found = ret.stream().filter(i -> isEquals(idClassificacao, i.getIdentificador())).findFirst();
            DTOImportacaoBIRes dto;
            if (found.isPresent()) {
                dto = found.get();
            } else {
                dto = new DTOImportacaoBIRes();
                dto.setIdentificador(idClassificacao);
                dto.setDescricao(classificacao);
                ret.add(dto);
            }

            // Imports are matched within a classification by numeroControle, not by identificador.
            // Rows sharing a control number merge even if their identificador differs, and the
            // first row's identificador is kept.
            Optional<DTOImportacaoBIRes.ImportacaoBIRes> foundImpBI = dto.getImportacoesBI().stream().filter(i -> isEquals(numeroControle, i.getNumeroControle())).findFirst();
            DTOImportacaoBIRes.ImportacaoBIRes i = null;
            if (foundImpBI.isPresent()) {
                i = foundImpBI.get();
            } else {
                i = new DTOImportacaoBIRes.ImportacaoBIRes();
                i.setIdentificador(identificador);
                i.setDescricao(descricao);
                i.setNumeroBI(numeroBI);
                i.setNumeroControle(numeroControle);
                i.setObservacoes(observacoes);
                i.setSerialLocalBI(serialLocalBI);
                i.setTipoClassificacaoBI(tipoClassificacaoBI);
                dto.getImportacoesBI().add(i);
            }

            // Repositories are matched by idRepositorio within the current import, which has the
            // same per-parent scope as the consulta tree.
            Optional<DTOImportacaoBIRes.RepositorioBIRes> foundRepBI = i.getRepositoriosBI().stream().filter(j -> isEquals(idRepositorio, j.getIdentificador())).findFirst();
            DTOImportacaoBIRes.RepositorioBIRes repositorio = null;
            if (foundRepBI.isPresent()) {
                repositorio = foundRepBI.get();
            } else {
                repositorio = new DTOImportacaoBIRes.RepositorioBIRes();
                repositorio.setDescricao(descricaoRep);
                repositorio.setIdentificador(idRepositorio);
                repositorio.setInativo(inativoRep);
                repositorio.setNomeBi(nomeBi);
                repositorio.setNumeroVersao(numeroVersaoRep);
                repositorio.setAlteracao(alteracao);
                // The version list is set explicitly before first use, so the lookup below always
                // has a list to stream.
                repositorio.setVersaosRepositorioBI(new ArrayList<>());
                i.getRepositoriosBI().add(repositorio);
            }

            // Versions are deduplicated by numeroVersaoVer inside each repository. A repeated
            // version number keeps the first row's data and ignores later rows. For example, rows
            // with version numbers 3, 3, 4 yield two versions.
            Optional<DTOImportacaoBIRes.RepositorioVersaoRes> foundVersaoBI = repositorio.getVersaosRepositorioBI().stream().filter(k -> isEquals(numeroVersaoVer, k.getNumeroVersao())).findFirst();
            if (!foundVersaoBI.isPresent()) {
                DTOImportacaoBIRes.RepositorioVersaoRes versao = new DTOImportacaoBIRes.RepositorioVersaoRes();
                versao.setCodigoVersaoMinSistema(codigoVersaoMin);
                versao.setDataLiberacao(dataLiberacao);
                versao.setIdentificador(identificadorVersao);
                versao.setInativo(inativoVer);
                versao.setNrAleatorioAcesso(nrAleatorioAcesso);
                versao.setNumeroVersao(numeroVersaoVer);
                versao.setPublicado(publicado);
                versao.setDescricaoAlteracoes(descricaoAlteracoes);
                repositorio.getVersaosRepositorioBI().add(versao);
            }
        }
        return ret;
    }

    /**
     * A null tipo defaults to BI, as in getImportacoesBIs. The DAO selects imports by access
     * number, and the entities go through buildToDTO.
     */
    public List<DTOImportacaoBIConsulta> getImportacoesBINumeroAleatorio(String nrAleatorioAcesso, String cnpj, EnumConstTipoRepositorioBI tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        if (tipo == null) {
            tipo = EnumConstTipoRepositorioBI.BI;
        }
        List<ImportacaoBi> importacoes = getDao().getImportacoesBINumeroAleatorio(nrAleatorioAcesso, cnpj, tipo);
        List<DTOImportacaoBIConsulta> ret = buildToDTO(importacoes, DTOImportacaoBIConsulta.class);
        for (DTOImportacaoBIConsulta d : ret) {
            for (DTOImportacaoBIConsulta.TempRepositorioBI repositorio : d.getRepositorios()) {
                // Inside each repository, only the versions whose nrAleatorioAcesso equals the
                // requested value are kept. Unlike getImportacoesBINumeroBIAtivas, this does not
                // remove repositories left with no versions, or repositories flagged inactive.
                repositorio.getVersaosRepositorioBI().removeIf(i -> !isEquals(i.getNrAleatorioAcesso(), nrAleatorioAcesso));
            }
        }
        return ret;
    }

    public List<ImportacaoBi> getImportacaoBINodo(Nodo nodo, EnumConstTipoRepositorioBI tipo) {
        return getDao().getImportaocaoBINodo(nodo, tipo);
    }

    /**
     * Returns the featured repository imports for a CNPJ base and type, grouped by the shared row
     * builder.
     */
    public List<DTOImportacaoBIConsulta> getBIRepositorioDestaque(String cnpj, EnumConstTipoRepositorioBI tipo) {
        cnpj = ValidadeCPFCNPJ.getBaseCNPJ(cnpj);
        List<Map<String, Object>> importacoes = getDao().getBIRepositorioDestaque(cnpj, tipo);
        return buildDTOImportacaoBIConsulta(importacoes);
    }

    /**
     * Asks the DAO for the next import id, and returns its value unchanged.
     */
    public Long getNextImpID() {
        return getDao().getNextImpID();
    }

    public ImportacaoBi getByNumeroControle(String numeroControle) {
        return getDao().getByNumeroControle(numeroControle);
    }

}
