/*
 * Manages additional person information records together with their images and technical-sheet
 * specifications. Images arrive as uploads or as legacy bytes. processImage turns them into PNG,
 * resizes them and encodes them as Base64, and the binary image service stores them apart from the
 * entity. Saving runs in a fixed order: build the entity from the DTO, validate it, link children
 * to parents in beforeSave, persist, and only then store images against the generated identifier.
 * converterImagens pages through existing records and copies legacy images into the binary store,
 * skipping people who already have images there.
 */
package com.fenrevio.basementorservice.service.impl.infadicionalpessoa;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.InfAdicionalPesImg;
import com.fenrevio.basementor.model.vo.InfAdicionalPesInf;
import com.fenrevio.basementor.model.vo.InfAdicionalPessoa;
import com.fenrevio.basementor.model.vo.ItemInfAdicionalPesInf;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorbinary.model.InfAdicionaisImagemPes;
import com.fenrevio.basementorbinary.service.impl.inf_adicional_pes_img.ServiceBinaryInfAdicionalPesImgImpl;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorservice.dao.impl.DaoInfAdicionalPessoaImpl;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.image.ToolImage;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.infadicionalpesinf.web.DTOInfAdicionalPesInf;
import com.fenrevio.touchvomodel.vo.infadicionalpessoa.web.DTOInfAdicionalPessoa;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ServiceInfAdicionalPessoaImpl extends ServiceGenericEntityImpl<InfAdicionalPessoa, Long, DaoInfAdicionalPessoaImpl> {

    /**
     * Loads the technical-sheet templates that buildEspecificacoesModeloFichaTecnica turns into
     * unsaved specification entries.
     */
    ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnicaImpl;
    /**
     * Separate store for image content; every image read, write and delete in this class goes
     * through it.
     */
    ServiceBinaryInfAdicionalPesImgImpl serviceBinaryInfAdicionalPesImgImpl;

    public ServiceInfAdicionalPessoaImpl(DaoInfAdicionalPessoaImpl dao,
            ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnicaImpl, ServiceBinaryInfAdicionalPesImgImpl serviceBinaryInfAdicionalPesImgImpl) {
        super(dao);
        this.serviceModeloFichaTecnicaImpl = serviceModeloFichaTecnicaImpl;
        this.serviceBinaryInfAdicionalPesImgImpl = serviceBinaryInfAdicionalPesImgImpl;
    }

    /**
     * Sets the back-references so each image and info child points at vo and each item points at
     * its info before persisting. Null child lists are skipped, and vo itself is returned.
     */
    @Override
    public InfAdicionalPessoa beforeSave(InfAdicionalPessoa vo) {

        if (isNotNull(vo.getInfAdicionalPesImg())) {
            vo.getInfAdicionalPesImg().forEach(i -> i.setInfAdicionalPessoa(vo));
        }

        if (isNotNull(vo.getInfAdicionalPesInf())) {
            for (InfAdicionalPesInf inf : vo.getInfAdicionalPesInf()) {
                inf.setInfAdicionalPessoa(vo);
                if (isNotNull(inf.getItemInfAdicionalPesInf())) {
                    inf.getItemInfAdicionalPesInf().forEach(i -> i.setInfAdicionalPesInf(inf));
                }
            }
        }

        return vo;
    }

    /**
     * @param imagem image da web
     */
    public Object buildImagemPessoa(String descricao, MultipartFile imagem) throws ExceptionInvalidData, IOException, ExceptionIO {
        //Valida arquivo importado
        if (isNull(imagem)) {
            throw new ExceptionInvalidData("E.ERP.0832.001");
        }

        String hexImg = buildImage(imagem);

        DTOInfAdicionalPessoa.DTOImagemPessoa dto = new DTOInfAdicionalPessoa.DTOImagemPessoa();
        dto.setHexFotoPessoa(hexImg);
        dto.setDescricao(descricao);

        return dto;
    }

    /**
     * True when the binary store already holds at least one image for this person's identifier.
     * converterImagens uses it so that a rerun does not copy the same images twice.
     */
    private Boolean imagensSecundariasMigradas(InfAdicionalPessoa inf) {
        List<InfAdicionaisImagemPes> imagens = serviceBinaryInfAdicionalPesImgImpl.findImagensPessoa(inf.getIdentificador());
        return !imagens.isEmpty();
    }

    /**
     * Pages through all records in steps of 30. getAllInfo receives 30 and a running start of 0,
     * 30, 60 and so on. The loop ends after the first call that returns no data, so one final
     * empty call is always made.
     */
    public void converterImagens() throws ExceptionIO {

        //Transfere os dados da imagem antiga para db específica
        int regsTime = 30;
        int regs = 0;
        List<InfAdicionalPessoa> data;
        do {
            data = getDao().getAllInfo(regsTime, regs);
            for (InfAdicionalPessoa inf : data) {
                //Verifica de imagens secundárias já estão na base
                Boolean imagensMigradas = imagensSecundariasMigradas(inf);
                if (!imagensMigradas) {
                    // Each legacy image becomes a medium thumbnail. The Base64 text is written
                    // both onto the old image entity and into a new binary-store record, whose
                    // description comes from the "padrao" message key.
                    for (InfAdicionalPesImg imgInf : inf.getInfAdicionalPesImg()) {
                        byte[] img = getDao().getImagemAntiga(imgInf);
                        String hexImg = processImage(img, ToolImage.SIZE_MEDIUM_THUMB_NAIL);
                        imgInf.setImagemPessoa(hexImg);
                        InfAdicionaisImagemPes infImgAdc = new InfAdicionaisImagemPes();
                        infImgAdc.setDescricao(MessagesBaseMentor.getMsg("padrao"));
                        infImgAdc.setIdInfAdicional(inf.getIdentificador());
                        infImgAdc.setHexFotoPessoa(hexImg);
                        serviceBinaryInfAdicionalPesImgImpl.saveOrUpdate(infImgAdc);
                    }
                    // The person is saved only after all of its images were copied, so the
                    // thumbnails set on its image entities are persisted with it.
                    saveOrUpdate(inf);
                }
            }
            regs += regsTime;
        } while (TMethods.isWithData(data));

    }

    /**
     * A null input gives null. Otherwise non-PNG bytes are converted first, so the temp file named
     * imagem.png really holds PNG data before the resize helper gets it. The resized file is read
     * back and its bytes are returned as Base64 text, not hex.
     */
    public String processImage(byte[] img, Dimension dimension) throws ExceptionIO {
        if (isNull(img)) {
            return null;
        }
        // Converte o aruivo para png, caso ainda não seja png
        ToolImage.ImageFormat format = ToolImage.getImageFormat(img);
        if (!ToolMethods.isEquals(format, ToolImage.ImageFormat.PNG)) {
            img = ToolImage.convertImage(img, ToolImage.ImageFormat.PNG);
        }

        // Escreve o arquivo como png em um temp file
        File temp = ToolFile.createTempFile("imagem.png");
        ToolFile.writeBytesOnFile(temp, img);

        // Redimensiona o arquivo para a dimensão informada
        temp = ToolImage.resizeImageKeepAspectRatioIfGreater(temp, dimension);

        //Pega o conteúdo do arquivo final
        img = ToolFile.getBytesFromFile(temp);
        //Codifica
        return ToolBase64.encodeBase64(img);
    }

    /**
     * Reads the whole upload into memory and runs it through processImage at the standard size.
     * The returned string is Base64 even though the variable name says hex.
     */
    private String buildImage(MultipartFile imagem) throws ExceptionIO, IOException {
        //Lê o arquivo recebido
        byte[] img = imagem.getBytes();
        // Redimenciona para para a resolução padrão
        String hexImg = processImage(img, ToolImage.SIZE_STANDARD);
        return hexImg;
    }

    /**
     * A null id is a no-op. Otherwise the delete goes straight to the binary store, and
     * ExceptionObjNotFound can come from there.
     */
    public void excluirImagemAdicional(Long idInfAdicionaisImagemPes) throws ExceptionObjNotFound {
        if (isNotNull(idInfAdicionaisImagemPes)) {
            serviceBinaryInfAdicionalPesImgImpl.deleteImagemAdicionalPessoa(idInfAdicionaisImagemPes);
        }
    }

    /**
     * Returns only identifiers and descriptions, never image content. Each row must hold a Long at
     * index 0 and a String at index 1. With no rows the result is an empty list, not null.
     */
    public Object getImagensPessoaWeb(Long idInfAdicional) {
        List<DTOInfAdicionalPessoa.DTOImagemPessoa> ret = new LinkedList<>();
        List<Object[]> data = serviceBinaryInfAdicionalPesImgImpl.getImagensPessoa(idInfAdicional);
        if (isWithData(data)) {
            for (Object[] inf : data) {
                DTOInfAdicionalPessoa.DTOImagemPessoa dto = new DTOInfAdicionalPessoa.DTOImagemPessoa();
                dto.setIdentificador((Long) inf[0]);
                dto.setDescricao((String) inf[1]);
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Returns null when the record is missing or its image text is empty. Otherwise the Base64
     * text is decoded into a new temp .png file, which the caller receives and is left to handle.
     */
    public File getImagemPessoa(Long idInfAdicionaisImagemPes) throws ExceptionDecodeHexString, ExceptionIO, ExceptionDecodeHexString64 {
        //Extrai o conteúdo da imagem
        InfAdicionaisImagemPes vo = serviceBinaryInfAdicionalPesImgImpl.getInfAdicionaisImagemPes(idInfAdicionaisImagemPes);
        //Valida o conteúdo da imagem
        if (isNull(vo) || !isStrWithData(vo.getHexFotoPessoa())) {
            //Se o campo estiver vazio
            return null;
        }

        //Decodifica imagem
        File arquivo = ToolFile.createTempFile("imagem", ".png");
        ToolFile.writeBytesOnFile(arquivo, ToolBase64.decodeBase64(vo.getHexFotoPessoa()));
        //Retorna imagem
        return arquivo;
    }

    /**
     * Builds one new, unsaved specification per template returned for ids, with one item per
     * template item, each item linked both ways. For example, two templates with three items each
     * give two DTOs holding three items apiece.
     */
    public List<DTOInfAdicionalPesInf> buildEspecificacoesModeloFichaTecnica(Long[] ids) {
        List<ModeloFichaTecnica> listModeloFichaTecnica = this.serviceModeloFichaTecnicaImpl.gets(ids);
        List<InfAdicionalPesInf> listInfAdicionalPesInf = new LinkedList<>();
        for (ModeloFichaTecnica modeloFicha : listModeloFichaTecnica) {
            InfAdicionalPesInf item = new InfAdicionalPesInf();
            item.setModeloFicha(modeloFicha);
            List<ItemInfAdicionalPesInf> listItemInfAdicionalPesInf = new ArrayList<>();
            for (ItemModeloFichaTecnica itemModelo : modeloFicha.getItensModeloFichaTecnica()) {
                ItemInfAdicionalPesInf itemInf = new ItemInfAdicionalPesInf();
                itemInf.setItensModeloFichaTecnica(itemModelo);
                itemInf.setInfAdicionalPesInf(item);
                // The template item's description becomes the key, and its required flag is copied
                // so the specification keeps the template's mandatory fields.
                itemInf.setChave(itemModelo.getDescricao());
                itemInf.setValorObrigatorio(itemModelo.getCampoObrigatorio());
                listItemInfAdicionalPesInf.add(itemInf);
            }
            item.setItemInfAdicionalPesInf(listItemInfAdicionalPesInf);
            listInfAdicionalPesInf.add(item);
        }
        return buildToDTOGeneric(listInfAdicionalPesInf, DTOInfAdicionalPesInf.class);
    }

    /**
     * The validator is returned inside the result either way, so the caller can read its errors.
     */
    public TempSaveObj<InfAdicionalPessoa> salvarInformacaoAdicionalPessoa(DTOInfAdicionalPessoa dto, ValidGeneric<InfAdicionalPessoa> validator) {
        TempSaveObj temp = new TempSaveObj();
        temp.setValidator(validator);
        InfAdicionalPessoa toSave = buildToEntity(dto);
        // Clearing first stops errors left from an earlier use of the same validator from failing
        // this save.
        validator.clearContainer();
        validator.isValidData(toSave);
        // On validation errors nothing is saved: the status is ERRO and no result is set.
        if (validator.hasErrors()) {
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        }
        beforeSave(toSave);
        toSave = saveOrUpdate(toSave);
        // Images are stored after saveOrUpdate because they are keyed by the identifier, which a
        // new record only gets when it is saved.
        salvarImagensProduto(dto.getImagensPessoa(), toSave);
        temp.setResult(toSave);
        return temp;
    }

    /**
     * Does nothing when the list is empty or the entity has no identifier. Each image is added as
     * a new record in the binary store, and existing images are left in place.
     */
    private void salvarImagensProduto(List<DTOInfAdicionalPessoa.DTOImagemPessoa> imgs, InfAdicionalPessoa vo) {
        if (isWithData(imgs) && isNotNull(vo.getIdentificador())) {
            for (DTOInfAdicionalPessoa.DTOImagemPessoa img : imgs) {
                serviceBinaryInfAdicionalPesImgImpl.newInfAdicionaisImgPessoa(vo.getIdentificador(), img.getDescricao(), img.getHexFotoPessoa());
            }
        }
    }

}
