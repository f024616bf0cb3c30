/*
 * Keeps one ArquivamentoDoc through build/get and offers stand-alone factory and check methods for
 * document attachments. acceptFile and resizeImage both read limits from the HelperOpcoesSistema
 * items. acceptFile compares a file's size in megabytes against a configured maximum. resizeImage
 * shrinks image files to configured maximum dimensions. The getNovoItem and getNovoArquivamento
 * overloads build new item and archive objects from a File, an upload DTO item or plain values,
 * without reading the stored ArquivamentoDoc.
 */
package com.fenrevio.basementorservice.helpers.impl.arquivamentodoc;

import com.fenrevio.basementor.constants.enums.opcoessistema.EnumConstOpSistemaOp;
import com.fenrevio.basementor.helper.AbstractHelperVO;
import com.fenrevio.basementor.model.vo.ArquivamentoDoc;
import com.fenrevio.basementor.model.vo.ArquivamentoDocItens;
import com.fenrevio.basementor.model.vo.Empresa;
import com.fenrevio.basementor.model.vo.Nodo;
import com.fenrevio.basementor.model.vo.OpcoesSistema;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorrules.opcoesdinamicas.CompOpcoes;
import com.fenrevio.basementorservice.helpers.impl.opcoes.opcoessistema.HelperOpcoesSistema;
import com.fenrevio.basementorservice.service.UtilServiceClass;
import com.fenrevio.basementorservice.service.impl.fileuploaddownload.DTOUploadDownloadFileConfig;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.image.ToolImage;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.string.ToolString;

import java.awt.Dimension;
import java.io.File;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

@Component
public class HelperArquivamentoDoc implements AbstractHelperVO<ArquivamentoDoc> {

    /**
     * Set by build and returned by get; none of the other methods here read it.
     */
    private ArquivamentoDoc arquivamentoDoc;

    @Autowired
    private HelperOpcoesSistema helperOpcoesSistema;

    /**
     * Fallback limit in megabytes, used when the configured maximum has no data after
     * ToolString.onlyNumbers.
     */
    private static final int MAX_SIZE_FILE_MB = 10;

    @Override
    public ArquivamentoDoc get() {
        return arquivamentoDoc;
    }

    @Override
    public HelperArquivamentoDoc build(ArquivamentoDoc data) {
        this.arquivamentoDoc = data;
        return this;
    }

    public boolean acceptFile(File f, OpcoesSistema opcoes) {
        String size = CompOpcoes.getOption(helperOpcoesSistema.getItens(), EnumConstOpSistemaOp.TAMANHO_MAXIMO_ARQUIVOS_ANEXOS_SISTEMA, String.class);
        double sizeMB = MAX_SIZE_FILE_MB;
        if (ToolMethods.isStrWithData(ToolString.onlyNumbers(size))) {
            try {
                // The raw option text is tried first. If it does not parse as a double, its
                // ToolString.onlyNumbers form is parsed instead. That second parse is not caught,
                // so a NumberFormatException from it reaches the caller.
                sizeMB = Double.parseDouble(size);
            } catch (NumberFormatException e) {
                sizeMB = Double.parseDouble(ToolString.onlyNumbers(size));
            }
        }
        double megabytes = ToolFile.getSizeMb(f);
        // The limit is inclusive: with the default of 10, a file of exactly 10.0 MB is accepted
        // and 10.01 MB is rejected.
        return megabytes <= sizeMB;
    }

    @SuppressWarnings("ConstantConditions")
    public File resizeImage(File f, OpcoesSistema opcoes) throws ExceptionInvalidData, ExceptionIO {
        // Files that ToolFile.isImage does not recognise are returned unchanged, as is any image
        // when no dimension option is configured.
        if (!ToolFile.isImage(f)) {
            return f;
        }
        String dimensionInf = CompOpcoes.getOption(helperOpcoesSistema.getItens(), EnumConstOpSistemaOp.DIMENSOES_MAXIMAS_IMAGEM_ANEXOS, String.class);
        if (!ToolMethods.isStrWithData(dimensionInf)) {
            return f;
        }
        // Formato esperado: largura,altura
        String[] dimension = ToolString.splitString(dimensionInf);
        // A value that does not split into exactly two parts fails with E.GEN.000067. The same
        // error comes from either part having no data after ToolString.onlyNumbers, and the raw
        // option text is passed as the message argument.
        if (dimension.length != 2) {
            throw new ExceptionInvalidData("E.GEN.000067", new Object[]{dimensionInf});
        }
        String width = ToolString.onlyNumbers(dimension[0]);
        String heigth = ToolString.onlyNumbers(dimension[1]);
        if (!ToolMethods.isStrWithData(width)) {
            throw new ExceptionInvalidData("E.GEN.000067", new Object[]{dimensionInf});
        }
        if (!ToolMethods.isStrWithData(heigth)) {
            throw new ExceptionInvalidData("E.GEN.000067", new Object[]{dimensionInf});
        }
        // Integer.parseInt throws NumberFormatException if a digit string is too large for an int.
        Dimension din = new Dimension(Integer.parseInt(width), Integer.parseInt(heigth));
        return ToolImage.resizeImageKeepAspectRatio(f, din);
    }

    public ArquivamentoDocItens getNovoItem(File f) {
        ArquivamentoDocItens item = new ArquivamentoDocItens();
        // Name and description both come from the sanitised file name, but the stored path is the
        // unsanitised absolute path.
        item.setNomeArquivo(ToolFile.removeIlegalChars(f.getName()));
        item.setDescricao(ToolFile.removeIlegalChars(f.getName()));
        item.setPathArquivo(f.getAbsolutePath());
        return item;
    }

    public ArquivamentoDoc getNovoArquivamento(String descricao, String voClass, Long idRegistro, Empresa empresa) {
        // voClass is stored in the form returned by UtilServiceClass.getFullPathEntity, not as
        // passed in.
        String fullPath = UtilServiceClass.getFullPathEntity(voClass);
        ArquivamentoDoc arquiva = new ArquivamentoDoc();
        arquiva.setDescricao(descricao);
        arquiva.setEmpresa(empresa);
        arquiva.setIdRegistro(idRegistro);
        arquiva.setVoClass(fullPath);
        return arquiva;
    }

    public ArquivamentoDocItens getNovoItem(DTOUploadDownloadFileConfig.DTOItem chave) {
        ArquivamentoDocItens item = new ArquivamentoDocItens();
        item.setDescricao(chave.getFileName());
        item.setNomeArquivo(chave.getFileName());
        // For uploaded items, the path field holds the DTO key rather than a file-system path, and
        // the file name is used without sanitising.
        item.setPathArquivo(chave.getChave());
        return item;
    }

    /**
     * Builds the record through the four-argument overload, then also sets the node.
     */
    public ArquivamentoDoc getNovoArquivamento(String descricao, String voClass, Long idRegistro, Empresa empresa, Nodo nodo) {
        ArquivamentoDoc arquiva = getNovoArquivamento(descricao, voClass, idRegistro, empresa);
        arquiva.setNodo(nodo);
        return arquiva;
    }
}
