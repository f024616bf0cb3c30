/*
 * Spring service that saves and deletes ConferenciaNFTerceiros records and builds their item lists
 * from NotaFiscalTerceiros data, overriding the save and delete hooks of ServiceGenericEntityImpl.
 * A client first calls conferencia or carregarDadosNota to get item DTOs. It may then raise the
 * counted quantities by single barcodes or by an uploaded collector file. Finally it calls save,
 * which validates, links the record to a LiberacaoNFTerceiros and persists it. Item lists passed
 * in are changed in place and handed back, not copied. Stock-movement and release work goes to the
 * injected comp beans, and lookups go through the nota fiscal, grade/cor and barcode services.
 */
package com.fenrevio.basementorservice.service.impl.conferencianfterceiros;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorSimNao;
import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.constants.enums.conferencianfterceiros.EnumConstModoConferenciaNFTerceiros;
import com.fenrevio.basementor.constants.enums.estoque.EnumTipoArquivoColetorCodBarras;
import com.fenrevio.basementor.constants.enums.liberacaonotaterceiros.EnumLiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.CodigoBarras;
import com.fenrevio.basementor.model.vo.ConferenciaNFTerceiros;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.EmpresaContabilidade;
import com.fenrevio.basementor.model.vo.GradeCor;
import com.fenrevio.basementor.model.vo.LiberacaoNFTerceiros;
import com.fenrevio.basementor.model.vo.NotaFiscalTerceiros;
import com.fenrevio.basementor.model.vo.OpcoesCompraSuprimentos;
import com.fenrevio.basementor.model.vo.OpcoesContabeis;
import com.fenrevio.basementor.model.vo.Usuario;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.ExceptionRuntimeBase;
import com.fenrevio.basementorexceptions.exceptions.impl.database.ExceptionDatabase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorexceptions.exceptions.impl.validacaodados.ExceptionValidacaoDados;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.components.conferencianfterceiros.CompConferenciaNFTerceiros;
import com.fenrevio.basementorservice.dao.impl.DaoConferenciaNFTerceirosImpl;
import com.fenrevio.basementorservice.helpers.impl.liberacaonotaterceiros.HelperLiberacaoNotaTerceiros;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.empresacontabilidade.ServiceEmpresaContabilidadeImpl;
import com.fenrevio.basementorservice.service.impl.gradecor.ServiceGradeCorImpl;
import com.fenrevio.basementorservice.service.impl.liberacaonfterceiros.SCompLiberacaoNFTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.notafiscalterceiros.ServiceNotaFiscalTerceirosImpl;
import com.fenrevio.basementorservice.service.impl.proccodigobarras.ServiceProcCodigoBarrasImpl;
import com.fenrevio.basementortools.tools.date.ToolDate;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementorvalidator.crud.ValidGenericCrud;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.conferencianfterceiros.web.DTOConferenciaNFTerceiros;
import com.fenrevio.touchvomodel.vo.notafiscalterceiros.web.DTONotaFiscalTerceirosRes;
import com.fenrevio.touchvomodel.web.WebDTOResult;
import com.fenrevio.touchvomodel.web.WebDTOSaveResult;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

/**
 * The generic parameters bind the base service to ConferenciaNFTerceiros entities with Long keys
 * and to the DAO passed to the constructor.
 */
@Service
public class ServiceConferenciaNFTerceirosImpl extends ServiceGenericEntityImpl<ConferenciaNFTerceiros, Long, DaoConferenciaNFTerceirosImpl> {

    @Autowired
    HelperLiberacaoNotaTerceiros helperLiberacaoNotaTerceiros;

    @Autowired
    ServiceNotaFiscalTerceirosImpl serviceNotaFiscalTerceiros;

    @Autowired
    ServiceProcCodigoBarrasImpl serviceProcCodigoBarras;

    @Autowired
    ServiceGradeCorImpl serviceGradeCor;

    @Autowired
    ServiceEmpresaContabilidadeImpl serviceEmpresaContabilidade;

    /**
     * Used only by liberacaoEstoqueNotaTerceiros, to build the stock release records for a nota.
     */
    @Autowired
    SCompLiberacaoNFTerceirosImpl compLiberacaoNFTerceiros;

    @Autowired
    public ServiceConferenciaNFTerceirosImpl(DaoConferenciaNFTerceirosImpl dao) {
        super(dao);
    }

    /**
     * Returns the validation result object itself. On a validation error it is marked ERRO and
     * returned without saving anything. Otherwise its dtoResult is filled with the saved entity as
     * a WebDTOSaveResult.
     */
    public TempSaveObj<ConferenciaNFTerceiros> save(
            DTOConferenciaNFTerceiros dto,
            ValidGeneric<ConferenciaNFTerceiros> validator,
            ValidGenericCrud<ConferenciaNFTerceiros> validatorCrud
    ) throws ExceptionObjNotFound {
        ConferenciaNFTerceiros toSave = buildToEntity(dto);
        // Validation runs on the entity built from the incoming dto, before any rebuild in lot
        // mode below.
        TempSaveObj validResult = validate(toSave, validator, validatorCrud);
        if (validResult.getStatus().isErro()) {
            validResult.setStatus(EnumConstantsMentorStatus.ERRO);
            return validResult;
        }
        // In lot-substitution mode the comp bean rewrites the dto items from the stored nota and
        // the entity is rebuilt. The entity that is saved may therefore hold different items from
        // the one that was validated.
        if (isEquals(toSave.getModoConferencia(), EnumConstModoConferenciaNFTerceiros.CONFERENCIA_ALTERACAO_LOTES.getValue())) {
            dto = buildItensConferenciaPorLotes(toSave.getUsuario(), dto);
            toSave = buildToEntity(dto);
        }
        LiberacaoNFTerceiros lib = toSave.getLiberacaoNota();
        // With no release record yet, a new LiberacaoNFTerceiros is created and linked both ways,
        // to the nota and to this check, before saving. getOrThrow raises ExceptionObjNotFound
        // when the nota id does not exist.
        if (isNull(lib)) {
            NotaFiscalTerceiros notaTerceiros = serviceNotaFiscalTerceiros.getOrThrow(dto.getNotaFiscalTerceirosIdentificador());
            lib = new LiberacaoNFTerceiros();
            lib.setNotaTerceiros(notaTerceiros);
            lib.setLiberacaoEstoque(toSave);
            notaTerceiros.setLiberacaoNFTerceiros(lib);
            toSave.setLiberacaoNota(lib);
        }
        ConferenciaNFTerceiros res = saveOrUpdate(toSave);
        validResult.setDtoResult(buildToDTOGeneric(res, WebDTOSaveResult.class));
        return validResult;
    }

    @Override
    public ConferenciaNFTerceiros beforeSaveEntity(ConferenciaNFTerceiros vo) {
        // notaConferida runs before the flags are read, so any change it makes to them counts for
        // the release timestamp. When neither flag is affirmative, dataLiberacao is left
        // unchanged.
        compConferenciaNFTerceiros.notaConferida(vo);
        if (isAffimative(vo.getConferida()) || isAffimative(vo.getLiberarConferencia())) {
            vo.setDataLiberacao(new Timestamp(new Date().getTime()));
        }
        // Each item gets its back-reference to this parent, so the items point at the check being
        // saved.
        if (isWithData(vo.getItemConfNFTerceiros())) {
            vo.getItemConfNFTerceiros().forEach(i -> i.setConferenciaNFTerceiros(vo));
        }

        // Collects the product ids of items entered manually (SIM) whose product does not allow
        // manual checking (NAO). Each such item adds one id, so a product can repeat. For example,
        // matching items of products 7 and 9 give "7,9", and the save is aborted with that list. A
        // null or clean item list yields an empty string and passes.
        String idProduto = isNull(vo.getItemConfNFTerceiros()) ? "" : vo.getItemConfNFTerceiros().stream()
                .filter(i -> isEquals(i.getInfManualmente(), EnumConstantsMentorSimNao.SIM.getValue()) &&
                        isEquals(i.getGradeCor().getProdutoGrade().getProduto().getLiberarConferenciaManual(), EnumConstantsMentorSimNao.NAO.getValue()))
                .map(item -> String.valueOf(item.getGradeCor().getProdutoGrade().getProduto().getIdentificador()))
                .collect(Collectors.joining(","));
        if (isStrWithData(idProduto)) {
            throw new ExceptionRuntimeBase(new ExcepCodeDetail("E.ERP.0835.011", new String[]{idProduto}));
        }
        return vo;
    }

    @Override
    public ConferenciaNFTerceiros afterSaveEntity(ConferenciaNFTerceiros vo) {
        try {
            if (vo != null) {
                // Purchase options, accounting options and the company accounting record are
                // loaded for the check's empresa before branching, although only the else branch
                // uses all three.
                OpcoesCompraSuprimentos opcoesCompra = getSharedData().getOpcoesCompraSuprimentos(vo.getEmpresa());
                OpcoesContabeis opcoesContabeis = getSharedData().getOpcoesContabeisGrEmp(vo.getEmpresa());
                EmpresaContabilidade empresaContabilidade = serviceEmpresaContabilidade.findByEmpresa(vo.getEmpresa());
                // When neither conferida nor liberarConferencia is affirmative, the release is
                // marked not fully checked and the nota's stock movement is recomputed with FALSE
                // and stored. Otherwise the comp bean validates and creates the last release,
                // passing TRUE.
                if (!isAffimative(vo.getConferida()) && !isAffimative(vo.getLiberarConferencia())) {
                    vo.getLiberacaoNota().setConferidaTotalmente(EnumConstantsMentorSimNao.NAO.getValue());
                    NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
                    nota = compConferenciaNFTerceiros.atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, Boolean.FALSE);
                    compConferenciaNFTerceiros.atualizarNotaTerceiros(nota);
                } else {
                    compConferenciaNFTerceiros.isValidAndCreateUltimaLiberacao(opcoesCompra, vo.getLiberacaoNota(), empresaContabilidade, Boolean.TRUE, opcoesContabeis);
                }
            }
            return vo;
        } catch (ExceptionDatabase | ExceptionBase ex) {
            throw new ExceptionRuntimeBase(ex.getMessage());
        }
    }

    @Override
    public ConferenciaNFTerceiros beforeDeleteEntity(ConferenciaNFTerceiros vo) {
        if (vo != null) {
            // Only a conferida check that has a release record gets the nota's stock movement
            // recomputed with FALSE before deletion.
            if (isAffimative(vo.getConferida())) {
                if (isNotNull(vo.getLiberacaoNota())) {
                    OpcoesCompraSuprimentos opcoesCompra = getSharedData().getOpcoesCompraSuprimentos(vo.getEmpresa());
                    NotaFiscalTerceiros nota = vo.getLiberacaoNota().getNotaTerceiros();
                    compConferenciaNFTerceiros.atualizarMovimentacaoEstoqueNotaTerceiros(nota, opcoesCompra, Boolean.FALSE);
                }
            }
            // The release is detached from this check, pending changes are flushed, and the check
            // is saved and flushed again. The entity returned is the one from saveOrUpdateFlush,
            // not the argument.
            LiberacaoNFTerceiros l = vo.getLiberacaoNota();
            l.setLiberacaoEstoque(null);
            this.flushData();
            vo = saveOrUpdateFlush(vo);
        }
        return vo;
    }

    /**
     * Each nota found is evicted through the DAO before the helper creates its stock release for
     * the given empresa and usuario. A null result from the search is returned as null.
     */
    public List<NotaFiscalTerceiros> findNotasNaoLiberadasEstoque(Date dataInicial, Date dataFinal, Empresa empresa, Usuario usuario, OpcoesCompraSuprimentos opcoesCompras) {
        List<NotaFiscalTerceiros> notas = serviceNotaFiscalTerceiros.findNotasNaoLiberadasEstoque(dataInicial, dataFinal, empresa, opcoesCompras);
        if (notas != null) {
            for (NotaFiscalTerceiros n : notas) {
                serviceNotaFiscalTerceiros.getGenericDao().evict(n);
                helperLiberacaoNotaTerceiros.build(n).createLiberacaoEstoqueNFT(empresa, usuario);
            }
        }
        return notas;
    }

    public List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> carregarDadosNota(
            Long idNotaTerceiros,
            List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itensConferidos,
            OpcoesCompraSuprimentos opcoesCompraSup
    ) throws ExceptionObjNotFound, ExceptionInvalidData {
        // getOrThrow raises ExceptionObjNotFound for an unknown id.
        NotaFiscalTerceiros vo = serviceNotaFiscalTerceiros.getOrThrow(idNotaTerceiros);

        // A nota whose release already has a stock release linked cannot be loaded again.
        if (isNotNull(vo.getLiberacaoNFTerceiros()) && isNotNull(vo.getLiberacaoNFTerceiros().getLiberacaoEstoque())) {
            throw new ExceptionInvalidData("E.ERP.0835.001");
        }

        // A non-empty text from this check means that some products lack a check type. The text is
        // passed as the error's parameter.
        StringBuilder sb = CompConferenciaNFTerceiros.validaProdutoSemTipoConferenciaInNFT(vo, opcoesCompraSup);
        if (sb.length() > 0) {
            throw new ExceptionInvalidData("E.ERP.0835.002", sb.toString());
        }

        return compConferenciaNFTerceiros.criarItensConfNFTerceiros(vo, itensConferidos, opcoesCompraSup);
    }

    /**
     * Adds one to quantidadeConferida of the first item whose product has a barcode equal to the
     * scanned one, ignoring case, then returns at once. For example, scanning "ABC" when item 2's
     * product lists "abc" raises item 2 from 3 to 4 and leaves later items alone.
     */
    public void conferirProdutoPorCodigoBarras(String codigoBarras, Short conferida, List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itensConferidos) throws ExceptionInvalidData, ExceptionObjNotFound {
        if (isAffimative(conferida)) {
            throw new ExceptionInvalidData("E.ERP.0835.003");
        }
        if (!isStrWithData(codigoBarras)) {
            throw new ExceptionInvalidData("E.ERP.0835.004");
        }
        if (isWithData(itensConferidos)) {
            for (DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros item : itensConferidos) {
                // Each item's GradeCor is loaded by id while searching, so an unknown id raises
                // ExceptionObjNotFound before any later item is tried.
                GradeCor gradeCor = serviceGradeCor.getOrThrow(item.getGradeCorIdentificador());
                for (CodigoBarras cod : gradeCor.getProdutoGrade().getProduto().getCodigoBarras()) {
                    if (cod.getCodigoBarras().equalsIgnoreCase(codigoBarras)) {
                        item.setQuantidadeConferida(item.getQuantidadeConferida() + 1);
                        return;
                    }
                }
            }
        }
        // Reached when the list is null or empty, or when no item's product carries the code.
        throw new ExceptionInvalidData("E.ERP.0835.005", codigoBarras);
    }

    public WebDTOResult processarDadosArquivo(
            List<DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros> itensConferidos,
            MultipartFile arquivoColetor,
            String separador,
            EnumTipoArquivoColetorCodBarras tipoArquivo) throws ExceptionIO, FileNotFoundException, IOException {

        WebDTOResult result = new WebDTOResult();

        // The upload is written to a temporary file so that ToolFile can read its content for the
        // parser. The finally block deletes the file even when writing or parsing fails.
        File arquivo = ToolFile.createTempFile("dados_coletor");
        List<ServiceProcCodigoBarrasImpl.CodigoBarrasItem> dados;
        try {
            try (OutputStream os = new FileOutputStream(arquivo)) {
                os.write(arquivoColetor.getBytes());
            }

            // The parser receives the file type and the separator as given, and its entries drive
            // the loop below.
            dados = serviceProcCodigoBarras.processCodigoBarrasColetor(ToolFile.getConteudoArquivo(arquivo), tipoArquivo, separador);
        } finally {
            arquivo.delete();
        }

        for (ServiceProcCodigoBarrasImpl.CodigoBarrasItem dado : dados) {
            // Found entries update a matching item or add warning 006. Entries the parser did not
            // find add warning 007. Neither case stops the loop.
            if (dado.getEncontrou()) {
                Boolean exists = false;

                // only the first item with the same grade/cor receives the collected quantity
                procurarItem:
                {
                    if (isWithData(itensConferidos)) {
                        for (DTOConferenciaNFTerceiros.DTOItemConfNFTerceiros item : itensConferidos) {
                            // A found entry whose gradeCor is null matches no item and ends with
                            // the 006 warning.
                            if ((isNotNull(dado.getGradeCor())) && isEquals(item.getGradeCorIdentificador(), dado.getGradeCor().getIdentificador())) {
                                // The file quantity replaces the item's previous count, including
                                // any count added by barcode scans, instead of adding to it.
                                item.setQuantidadeConferida(dado.getQuantidade());
                                exists = true;
                                break procurarItem;
                            }
                        }
                    }
                }
                if (!exists) {
                    result.addWarning("E.ERP.0835.006", dado.getCodigoBarras());
                }
            } else {
                result.addWarning("E.ERP.0835.007", dado.getCodigoBarras());
            }
        }

        // The result carries the same list that was passed in, now updated, along with the
        // collected warnings.
        result.setResult(itensConferidos);
        return result;
    }

    /**
     * The dates arrive as epoch milliseconds. Both must be present, and the final date may not be
     * earlier than the initial one, though equal values are allowed. Before the search, they are
     * passed through ToolDate.dataPrimHora and ToolDate.dataUltHora.
     */
    public List<DTONotaFiscalTerceirosRes> findNotaFiscalTerceirosLibEstoque(Long dataInicial, Long dataFinal, Empresa empresa, OpcoesCompraSuprimentos opcoesCompra) throws ExceptionValidacaoDados {
        if (isNull(dataInicial)) {
            throw new ExceptionValidacaoDados("E.ERP.0835.008");
        }
        if (isNull(dataFinal)) {
            throw new ExceptionValidacaoDados("E.ERP.0835.009");
        }
        if (dataFinal < dataInicial) {
            throw new ExceptionValidacaoDados("E.ERP.0835.010");
        }
        return buildToDTOGeneric(serviceNotaFiscalTerceiros.findNotasByLiberacaoEstoque(
                ToolDate.dataPrimHora(new Date(dataInicial)),
                ToolDate.dataUltHora(new Date(dataFinal)),
                empresa, opcoesCompra), DTONotaFiscalTerceirosRes.class);
    }

    /**
     * Returns the same dto instance after the comp bean has rewritten it from the stored nota and
     * the usuario. save relies on this when it rebuilds the entity in lot mode.
     */
    public DTOConferenciaNFTerceiros buildItensConferenciaPorLotes(Usuario usuario, DTOConferenciaNFTerceiros dto) throws ExceptionObjNotFound {
        NotaFiscalTerceiros nota = serviceNotaFiscalTerceiros.getOrThrow(dto.getNotaFiscalTerceirosIdentificador());
        compConferenciaNFTerceiros.conferenciaItensSubstitucaoLotes(nota, dto, usuario);
        return dto;
    }

    public DTOConferenciaNFTerceiros conferencia(
            Usuario usuario,
            DTOConferenciaNFTerceiros dto, Long idNotaTerceiros,
            Long idConferencia,
            OpcoesCompraSuprimentos opcoesCompra) throws ExceptionObjNotFound {

        NotaFiscalTerceiros nota = serviceNotaFiscalTerceiros.getOrThrow(idNotaTerceiros);
        // In normal mode the dto's item list is cleared and refilled with items built from the
        // nota.
        if (isEquals(dto.getModoConferencia(), EnumConstModoConferenciaNFTerceiros.CONFERENCIA_NORMAL.getValue())) {
            dto.getItemConfNFTerceiros().clear();
            dto.getItemConfNFTerceiros().addAll(
                    compConferenciaNFTerceiros.criarItensConfNFTerceiros(nota, dto.getItemConfNFTerceiros(), opcoesCompra));
        } else {
            // Any other mode loads lots instead. With an idConferencia, the saved check is fetched
            // first and handed to the comp bean; without one, the comp bean gets null.
            if (isNotNull(idConferencia)) {
                dto.setLotes(compConferenciaNFTerceiros.carregarItensConfComLotes(nota, get(idConferencia)));
            } else {
                dto.setLotes(compConferenciaNFTerceiros.carregarItensConfComLotes(nota, null));
            }
        }
        // The nota's id and its String.valueOf text are always copied back into the dto, whichever
        // mode ran.
        dto.setNotaFiscalTerceirosIdentificador(nota.getIdentificador());
        dto.setNotaFiscalTerceiros(String.valueOf(nota));
        return dto;
    }

    public List<DTOConferenciaNFTerceiros> liberacaoEstoqueNotaTerceiros(Long idNota, Empresa empresa, Usuario usuario, OpcoesCompraSuprimentos opcoesCompraSup) throws ExceptionInvalidData, ExceptionObjNotFound {
        NotaFiscalTerceiros nota = serviceNotaFiscalTerceiros.getOrThrow(idNota);
        // Runs the same product check as carregarDadosNota and fails the same way when its text is
        // non-empty.
        StringBuilder sb = CompConferenciaNFTerceiros.validaProdutoSemTipoConferenciaInNFT(nota, opcoesCompraSup);
        if (sb.length() > 0) {
            throw new ExceptionInvalidData("E.ERP.0835.002", sb.toString());
        }
        List<NotaFiscalTerceiros> notas = new ArrayList<>();
        notas.add(nota);
        // The nota is wrapped in a one-element list for the comp bean. Every LIBERACAO_ESTOQUE
        // record it returns is saved in one saveOrUpdate call and returned as DTOs.
        List<ConferenciaNFTerceiros> liberacoes = compLiberacaoNFTerceiros.getLiberacacoes(notas, empresa, usuario, EnumLiberacaoNFTerceiros.LIBERACAO_ESTOQUE);
        liberacoes = saveOrUpdate(liberacoes);
        return buildToDTOGeneric(liberacoes, DTOConferenciaNFTerceiros.class);
    }

    /**
     * This field is injected after construction, and every save hook and loader above uses it.
     */
    @Autowired
    SCompConferenciaNFTerceiros compConferenciaNFTerceiros;
}
