/*
 * Archives the files attached to a document as items and reads them back. Each item is validated
 * and saved first. Its file is then passed through processFile, which resizes images, checks the
 * file against the system options and turns it into a string with ToolFile.encodeHexAndCompress.
 * That string is upserted, keyed by the item identifier, into either the XML store or the binary
 * store, depending on the item's storage-location field. Reading picks the store by the same field
 * and reverses the encoding with ToolFile.decodeHexAndDecompress. Every public arquivarItem
 * overload ends in the package-private one that takes the content string.
 */
package com.fenrevio.basementorservice.service.impl.arquivamentodoc;

import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementorbinary.model.ArquivamentoDadosFile;
import com.fenrevio.basementorbinary.service.impl.arquivamentodadosfile.ServiceBinaryArquivamentoDadosFileImpl;
import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidDataRuntime;
import com.fenrevio.basementorexceptions.exceptions.impl.zip.ExceptionZip;
import com.fenrevio.basementorexceptions.exceptions.model.ExcepCodeDetail;
import com.fenrevio.basementorservice.dao.impl.DaoArquivamentoDocItensImpl;
import com.fenrevio.basementorservice.helpers.impl.arquivamentodoc.HelperArquivamentoDoc;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.ServiceFileUploadImpl;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.image.ToolImage;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.impl.arquivamentodoc.web.ValidArquivaDocItem;
import com.fenrevio.basementorxml.model.ArquivamentoDadosDoc;
import com.fenrevio.basementorxml.service.interfaces.ServiceXMLArquivamentoDadosDoc;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOArquivamentoItem;
import com.fenrevio.touchvomodel.vo.arquivamentodoc.web.DTOArquivamentoItemDetalhes;

import java.awt.Dimension;
import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;

/**
 * Spring bean built by constructor injection; the DAO goes to the generic base class, which
 * supplies get, delete and saveOrUpdateOnly.
 */
@Service
public class ServiceArquivamentoDocItensImpl extends ServiceGenericEntityImpl<ArquivamentoDocItens, Long, DaoArquivamentoDocItensImpl> {

    /**
     * Content store used when the item's storage location equals 0.
     */
    final ServiceXMLArquivamentoDadosDoc serviceXMLArquivamento;
    /**
     * Content store used for any other storage location; deleteItens also checks it whatever the
     * location is.
     */
    final ServiceBinaryArquivamentoDadosFileImpl serviceBinaryArquivamento;
    final ServiceFileUploadImpl serviceFileUploadImpl;
    /**
     * Keeps its error container between calls, so saveOrUpdateOnly has to clear it before every
     * check.
     */
    final ValidArquivaDocItem validArquivaDocItem;
    final HelperArquivamentoDoc helperArquivamentoDoc;

    public ServiceArquivamentoDocItensImpl(ServiceXMLArquivamentoDadosDoc serviceXMLArquivamento, ServiceBinaryArquivamentoDadosFileImpl serviceBinaryArquivamento, ServiceFileUploadImpl serviceFileUploadImpl, ValidArquivaDocItem validArquivaDocItem, DaoArquivamentoDocItensImpl genericDao, HelperArquivamentoDoc helperArquivamentoDoc) {
        super(genericDao);
        this.serviceXMLArquivamento = serviceXMLArquivamento;
        this.serviceBinaryArquivamento = serviceBinaryArquivamento;
        this.serviceFileUploadImpl = serviceFileUploadImpl;
        this.validArquivaDocItem = validArquivaDocItem;
        this.helperArquivamentoDoc = helperArquivamentoDoc;
    }

    /**
     * For each DTO, the entity is built and saved, and its file is found from the saved path. The
     * content overload then saves the item again, so validation runs twice per item.
     */
    public void arquivarItens(ArquivamentoDoc arquivamento, List<DTOArquivamentoItem> itens) throws ExceptionBase {
        for (DTOArquivamentoItem itemDTO : itens) {
            ArquivamentoDocItens item = buildToEntity(itemDTO);
            item = saveOrUpdateOnly(item);
            File found = serviceFileUploadImpl.getFile(item.getPathArquivo());
            String content = processFile(found);
            arquivarItem(arquivamento, item, content);
        }
    }

    /**
     * Re-archives the document's existing items, resolving each one's file through the upload
     * service by its stored path.
     */
    public void arquivarItens(ArquivamentoDoc arquivamento) throws ExceptionBase {
        for (ArquivamentoDocItens item : arquivamento.getItensDoc()) {
            arquivarItem(arquivamento, item);
        }
    }

    /**
     * Turns the stored path into upload metadata, whose key, not the path, is used later to fetch
     * the file.
     */
    public ArquivamentoDocItens arquivarItem(ArquivamentoDoc arquivamento, ArquivamentoDocItens item) throws ExceptionBase {
        DTOUploadDownloadFileConfig.DTOItem found = serviceFileUploadImpl.getFileData(item.getPathArquivo());
        return arquivarItem(arquivamento, item, found);
    }

    /**
     * Builds a fresh item from the file through the helper; the saved item is not returned to the
     * caller.
     */
    public void arquivarItem(ArquivamentoDoc arq, File f) throws ExceptionBase {
        ArquivamentoDocItens item = helperArquivamentoDoc.getNovoItem(f);
        arquivarItem(arq, item, f);
    }

    /**
     * The name and description both come from the file name with illegal characters removed. The
     * absolute path is set before saving so that validation sees the final values.
     */
    public ArquivamentoDocItens arquivarItem(ArquivamentoDoc arquivamento, ArquivamentoDocItens item, File f) throws ExceptionBase {
        item.setNomeArquivo(ToolFile.removeIlegalChars(f.getName()));
        item.setDescricao(ToolFile.removeIlegalChars(f.getName()));
        item.setPathArquivo(f.getAbsolutePath());
        item = saveOrUpdateOnly(item);
        String content = processFile(f);
        arquivarItem(arquivamento, item, content);
        return item;
    }

    /**
     * Only the name and description come from the DTO, and the path is left as it was. The bytes
     * are read from the file found by the DTO key.
     */
    public ArquivamentoDocItens arquivarItem(ArquivamentoDoc arquivamento, ArquivamentoDocItens item, DTOUploadDownloadFileConfig.DTOItem f) throws ExceptionBase {
        item.setNomeArquivo(f.getFileName());
        item.setDescricao(f.getFileName());
        item = saveOrUpdateOnly(item);
        String content = processFile(serviceFileUploadImpl.getFile(f.getChave()));
        arquivarItem(arquivamento, item, content);
        return item;
    }

    /**
     * Saves once more so the item has an identifier, which then keys its content record. The link
     * to the document is set afterwards, on the returned instance only, once both saves are done.
     */
    ArquivamentoDocItens arquivarItem(ArquivamentoDoc entity, ArquivamentoDocItens arquivamentoDocItens, String fileContent) throws ExceptionInvalidData {
        arquivamentoDocItens = saveOrUpdateOnly(arquivamentoDocItens);
        // Content goes to the XML store only when the location equals 0. Another value, for
        // example 1, sends it to the binary store.
        if (ToolMethods.isEqualsNumber(arquivamentoDocItens.getLocalBDArquivamento(), (short) 0)) {
            arquivarBDXML(arquivamentoDocItens, fileContent);
        } else {
            arquivarBDBinary(arquivamentoDocItens, fileContent);
        }
        arquivamentoDocItens.setArquivamentoDoc(entity);
        return arquivamentoDocItens;
    }

    /**
     * An upsert: an existing record for this identifier is reused, so archiving the same item
     * again overwrites its content instead of adding a second record.
     */
    private void arquivarBDXML(ArquivamentoDocItens arquivamentoDocItens, String filecontent) {
        ArquivamentoDadosDoc d = serviceXMLArquivamento.get(arquivamentoDocItens.getIdentificador());
        if (d == null) {
            d = new ArquivamentoDadosDoc();
            d.setIdArquivamentoDoc(arquivamentoDocItens.getIdentificador());
        }
        d.setConteudoArquivo(filecontent);
        serviceXMLArquivamento.saveOrUpdate(d);
    }

    /**
     * The same upsert rule as the XML store, keyed by the item identifier in the binary store.
     */
    private void arquivarBDBinary(ArquivamentoDocItens arquivamentoDocItens, String filecontent) {
        ArquivamentoDadosFile d = serviceBinaryArquivamento.getArqDadosDocFileByIdItem(arquivamentoDocItens.getIdentificador());
        if (d == null) {
            d = new ArquivamentoDadosFile();
            d.setIdArquivamentoDocItem(arquivamentoDocItens.getIdentificador());
        }
        d.setConteudoArquivo(filecontent);
        serviceBinaryArquivamento.saveOrUpdate(d);
    }

    /**
     * Both content lookups happen before the item is deleted. Either content record is removed
     * only if it exists. The caller's list is emptied of the processed items, and the method
     * returns true whenever it completes. If a delete throws, items already deleted stay deleted
     * and the list is left unchanged.
     */
    public boolean deleteItens(List<ArquivamentoDocItens> itens) {
        ServiceXMLArquivamentoDadosDoc service = getBean(ServiceXMLArquivamentoDadosDoc.class);
        ServiceArquivamentoDocItensImpl serviceItens = getBean(ServiceArquivamentoDocItensImpl.class);
        // Items are collected here and removed after the loop, because removing them from the list
        // inside the for-each would throw ConcurrentModificationException.
        List toRem = new LinkedList<>();
        for (ArquivamentoDocItens it : itens) {
            ArquivamentoDadosDoc filecontent = service.get(it.getIdentificador());
            ArquivamentoDadosFile binContent = serviceBinaryArquivamento.getArqDadosDocFileByIdItem(it.getIdentificador());
            serviceItens.delete(it);
            if (filecontent != null) {
                service.delete(filecontent);
            }
            if (binContent != null) {
                serviceBinaryArquivamento.delete(binContent);
            }
            toRem.add(it);
        }
        itens.removeAll(toRem);
        return true;
    }

    /**
     * Reverses processFile: it loads the stored string for the item and decodes it back into the
     * file's bytes.
     */
    public byte[] getFileContentData(ArquivamentoDocItens vo) throws ExceptionDecodeHexString, ExceptionZip {
        String data = getFileContent(vo);
        return ToolFile.decodeHexAndDecompress(data);
    }

    /**
     * An image is resized before the acceptance check, so the limits from the system options apply
     * to the resized file. A rejected file raises E.ERP.2027.001 with that file as its argument.
     */
    public String processFile(File vo) throws ExceptionBase {
        if (ToolFile.isImage(vo)) {
            vo = helperArquivamentoDoc.resizeImage(vo, getSharedData().getOpcoesSistema());
        }
        if (!helperArquivamentoDoc.acceptFile(vo, getSharedData().getOpcoesSistema())) {
            throw new ExceptionInvalidData("E.ERP.2027.001", new Object[]{vo});
        }
        return ToolFile.encodeHexAndCompress(vo);
    }

    private String getFileContent(ArquivamentoDocItens vo) {
        // Null or 0 both read from the XML store, which matches writes where the location is 0.
        if (vo.getLocalBDArquivamento() == null || vo.getLocalBDArquivamento() == (short) 0) { //LOCAL DE ARQUIVAMENTO - BANCO DE DADOS.
            ServiceXMLArquivamentoDadosDoc service = getBean(ServiceXMLArquivamentoDadosDoc.class);
            ArquivamentoDadosDoc d = service.get(vo.getIdentificador());
            return d.getConteudoArquivo();
        } else {//ARQUIVAMENTO BINARIO
            ServiceBinaryArquivamentoDadosFileImpl service = getBean(ServiceBinaryArquivamentoDadosFileImpl.class);
            ArquivamentoDadosFile d = service.getArqDadosDocFileByIdItem(vo.getIdentificador());
            return d.getConteudoArquivo();
        }
    }

    /**
     * Updates metadata only and leaves stored content alone. Each item is saved directly through
     * the DAO, which skips the validator in saveOrUpdateOnly. The returned DTOs keep the order of
     * the input list.
     */
    List<DTOArquivamentoItemDetalhes> atualizarItens(ArquivamentoDoc arquivamento, List<DTOArquivamentoItemDetalhes> itens) {
        List<DTOArquivamentoItemDetalhes> ret = new LinkedList<>();
        for (DTOArquivamentoItemDetalhes dto : itens) {
            ArquivamentoDocItens item = buildToEntity(dto);
            item.setArquivamentoDoc(arquivamento);
            item = this.getDao().saveOrUpdate(item);
            ret.add(buildToDTO(item, DTOArquivamentoItemDetalhes.class));
        }
        return ret;
    }

    /**
     * Clearing the container first stops an earlier entity's errors from rejecting this one. All
     * errors are joined into a single E.GEN.000028 detail, raised as an unchecked exception.
     */
    @Override
    public ArquivamentoDocItens saveOrUpdateOnly(ArquivamentoDocItens entity) {
        validArquivaDocItem.clearContainer();
        validArquivaDocItem.isValidData(entity);
        if (validArquivaDocItem.hasErrors()) {
            throw new ExceptionInvalidDataRuntime(new ExcepCodeDetail("E.GEN.000028", new String[]{validArquivaDocItem.getContainer().asString()}));
        }
        return super.saveOrUpdateOnly(entity);
    }

    /**
     * Each file becomes a new item, which is then archived by path lookup through the upload
     * service, so the helper's item must carry a path that service can resolve.
     */
    public List<ArquivamentoDocItens> arquivarItensFile(ArquivamentoDoc arq, List<File> toAddArqItens) throws ExceptionBase {
        List<ArquivamentoDocItens> ret = new LinkedList<>();
        for (File file : toAddArqItens) {
            ArquivamentoDocItens item = helperArquivamentoDoc.getNovoItem(file);
            ret.add(arquivarItem(arq, item));
        }
        return ret;
    }

    /**
     * Only items whose document type marks the file as public are served. An unknown identifier
     * raises E.ERP.2027.003, and a document that is not public raises E.ERP.2027.002.
     */
    public File getAnexoImagem(Long identificadorArq, Integer width, Integer height) throws ExceptionBase {
        ArquivamentoDocItens vo = get(identificadorArq);
        if (TMethods.isNotNull(vo)) {
            if (!isAffimative(vo.getArquivamentoDoc().getTipoArquivamentoDoc().getArquivoPublico())) {
                throw new ExceptionInvalidData("E.ERP.2027.002", new Object[]{identificadorArq});
            }
            byte[] data = getFileContentData(vo);
            // The decoded bytes are written to a temp directory named after the item identifier,
            // under the stored file name.
            File dir = ToolFile.createTempDir(vo.getIdentificador().toString());
            dir.mkdir();
            File arquivo = new File(dir.getAbsolutePath() + File.separator + vo.getNomeArquivo());
            ToolFile.writeBytesOnFile(arquivo, data);
            // The image is resized, keeping its aspect ratio, only when both width and height have
            // data; otherwise the stored file is returned at its original size.
            if (ToolMethods.isWithData(width) && ToolMethods.isWithData(height)) {
                arquivo = ToolImage.resizeImageKeepAspectRatio(arquivo, new Dimension(width, height));
            }
            return arquivo;
        }
        throw new ExceptionInvalidData("E.ERP.2027.003", new Object[]{identificadorArq});
    }
}
