/*
 * Manages a product's additional-information record. The relational entity is saved through the
 * generic DAO, while its main photo and secondary images live in separate binary services keyed by
 * the entity's identifier. Uploads pass through processImage, which turns them into PNG, resizes
 * them against a given dimension and returns Base64 text for the DTOs to carry. Saving validates
 * the entity built from the DTO, links children to their parents in beforeSave, persists it, and
 * only then writes images, since the binary records need the saved identifier. Read methods find
 * the record for a product, then load images as DTOs or temporary PNG files.
 */
package com.fenrevio.basementorservice.service.impl.infadicionalproduto;

import com.fenrevio.basementor.constants.enums.EnumConstantsMentorStatus;
import com.fenrevio.basementor.model.vo.InfAdicionalProdInf;
import com.fenrevio.basementor.model.vo.InfAdicionalProduto;
import com.fenrevio.basementor.model.vo.ItemInfAdicionalProdInf;
import com.fenrevio.basementor.model.vo.ItemModeloFichaTecnica;
import com.fenrevio.basementor.model.vo.ModeloFichaTecnica;
import com.fenrevio.basementorbinary.model.InfAdicionaisImagemProd;
import com.fenrevio.basementorbinary.model.InfAdicionaisProduto;
import com.fenrevio.basementorbinary.service.impl.inf_adicionais_img_prod.ServiceBinaryInfAdicionaisImagemProdImpl;
import com.fenrevio.basementorbinary.service.impl.inf_adicional_produto.ServiceBinaryInfAdicionaisProdutoImpl;
import com.fenrevio.basementorexceptions.exceptions.impl.decoder.ExceptionDecodeHexString64;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorexceptions.exceptions.impl.objectnotfound.ExceptionObjNotFound;
import com.fenrevio.basementorservice.dao.impl.DaoInfAdicionalProdutoImpl;
import com.fenrevio.basementorservice.helpers.impl.modelofichatecnica.HelperModeloFichaTecnica;
import com.fenrevio.basementorservice.model.TempSaveObj;
import com.fenrevio.basementorservice.service.ServiceGenericEntityImpl;
import com.fenrevio.basementorservice.service.impl.modelofichatecnica.ServiceModeloFichaTecnicaImpl;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.image.ToolImage;
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementorvalidator.entities.ValidGeneric;
import com.fenrevio.touchvomodel.vo.infadicionalproduto.web.DTOInfAdicionalProduto;
import com.fenrevio.touchvomodel.vo.infadicionalproduto.web.DTOMobileInfAdicionalProdImg;

import java.awt.Dimension;
import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Optional;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class ServiceInfAdicionalProdutoImpl
        extends ServiceGenericEntityImpl<InfAdicionalProduto, Long, DaoInfAdicionalProdutoImpl> {

    /**
     * Binary service for the main photo record, addressed by the entity identifier rather than by
     * product id.
     */
    @Autowired
    private ServiceBinaryInfAdicionaisProdutoImpl serviceBinInfAdcProd;
    /**
     * Binary service for secondary images; several rows can belong to one entity identifier.
     */
    @Autowired
    private ServiceBinaryInfAdicionaisImagemProdImpl serviceBinInfImgAdcProd;
    @Autowired
    private ServiceModeloFichaTecnicaImpl serviceModeloFichaTecnica;
    /**
     * Turns a model into its item list, which buildInfTecAdicionalProduto orders with
     * sortBySequece.
     */
    @Autowired
    private HelperModeloFichaTecnica helperModeloFichaTec;

    /**
     * The DAO goes to the generic base class and is reached again through getGenericDao() and
     * getDao().
     */
    @Autowired
    public ServiceInfAdicionalProdutoImpl(DaoInfAdicionalProdutoImpl genericDao) {
        super(genericDao);
    }

    /**
     * Sets the back-reference on each image, each info block and each item inside a block, so both
     * sides of every relationship point at each other before persisting. Null collections are
     * skipped. The timestamp is refreshed on every call, including the explicit call from
     * salvarInformacaoAdicionalProduto.
     */
    @Override
    public InfAdicionalProduto beforeSave(InfAdicionalProduto vo) {
        vo.setDataUltModificacao(new Date());
        if (isNotNull(vo.getInfAdicionalProdImg())) {
            vo.getInfAdicionalProdImg().forEach(i -> i.setInfAdicionalProduto(vo));
        }
        if (isNotNull(vo.getInfAdicionalProdInf())) {
            for (InfAdicionalProdInf inf : vo.getInfAdicionalProdInf()) {
                inf.setInfAdicionalProduto(vo);
                if (isNotNull(inf.getItemInfAdicionalProdInf())) {
                    inf.getItemInfAdicionalProdInf().forEach(i -> i.setInfAdicionalProdInf(inf));
                }
            }
        }
        return vo;
    }

    public List<InfAdicionalProduto> getInfAdicionalProdutoByProduto(Long idProdutoL) {
        return (getGenericDao()).getInfAdicionalProdutoByProduto(idProdutoL);
    }

    /**
     * Returns null when the product has no record; findByProduto depends on that null.
     */
    public InfAdicionalProduto findFirstInfAdicionalProdutoByProduto(Long idProdutoL){
        return getGenericDao().findFirstInfAdicionalProdutoByProduto(idProdutoL);
    }

    /**
     * Returns an empty list when the product has no record. Every DTO is tagged with the requested
     * product id, not with an id of the image row.
     */
    public List<DTOMobileInfAdicionalProdImg> getImagensProduto(Long idProduto) {
        List<DTOMobileInfAdicionalProdImg> ret = new LinkedList<>();
        InfAdicionalProduto infsMentor = getDao().getInfAdicionalProduto(idProduto);
        if(infsMentor == null){
            return ret;
        }
        List<InfAdicionaisImagemProd> imagens = serviceBinInfImgAdcProd.findImagensProduto(infsMentor.getIdentificador());
        for (InfAdicionaisImagemProd infAdicionalProdImg : imagens) {
            DTOMobileInfAdicionalProdImg d = new DTOMobileInfAdicionalProdImg();
            d.setProdutoIdentificador(idProduto);
            d.setImage( infAdicionalProdImg.getImagemProduto() );
            ret.add( d );
        }
        return ret;
    }

    /**
     * True as soon as the binary service holds at least one secondary image for this record.
     */
    private Boolean imagensSecundariasMigradas(InfAdicionalProduto inf) {
        List<InfAdicionaisImagemProd> imagens = serviceBinInfImgAdcProd.findImagensProduto(inf.getIdentificador());
        return !imagens.isEmpty();
    }

    /**
     * Null input returns null. Other formats are converted to PNG first so the bytes match the
     * .png temp file. The file is then resized against the given dimension, and the result is
     * returned as Base64 text.
     */
    public String processImage(byte[] img, Dimension dimension) throws ExceptionIO {
        // Null passes straight through, so callers get null instead of an exception.
        if (isNull(img)) {
            return null;
        }
        ToolImage.ImageFormat format = ToolImage.getImageFormat(img);
        if (!ToolMethods.isEquals(format, ToolImage.ImageFormat.PNG)) {
            img = ToolImage.convertImage(img, ToolImage.ImageFormat.PNG);
        }
        File temp = ToolFile.createTempFile("imagem.png");
        // Keeps the first file because the resize step returns the file to read back, which may
        // not be the one written. Both are deleted once the bytes are read.
        File original = temp;
        ToolFile.writeBytesOnFile(temp, img);
        temp = ToolImage.resizeImageKeepAspectRatioIfGreater(temp, dimension);
        img = ToolFile.getBytesFromFile(temp);
        original.delete();
        temp.delete();
        // The caller gets Base64 text, which the DTO setters store as hexFotoProduto.
        return ToolBase64.encodeBase64(img);
    }

    /**
     * Reads the whole upload into memory and always resizes against ToolImage.SIZE_STANDARD.
     */
    private String buildImage(MultipartFile imagem) throws ExceptionIO, IOException {
        byte[] img;
        img = imagem.getBytes();
        return processImage(img, ToolImage.SIZE_STANDARD);
    }

    public DTOInfAdicionalProduto.DTOImagemPrincipalProduto buildImagemPrincipalProduto(MultipartFile imagem) throws ExceptionInvalidData, IOException, ExceptionIO {

        // A null upload is rejected before any image work starts.
        if (isNull( imagem ) ){
            throw new ExceptionInvalidData("E.ERP.0831.001");
        }
        String hexImg = buildImage( imagem );
        DTOInfAdicionalProduto.DTOImagemPrincipalProduto dto = new DTOInfAdicionalProduto.DTOImagemPrincipalProduto();
        dto.setHexFotoProduto( hexImg );
        return dto;
    }

    public DTOInfAdicionalProduto.DTOImagemProduto buildImagemProduto(String descricao, MultipartFile imagem) throws ExceptionInvalidData, IOException, ExceptionIO {
        // Needs both a file and a non-empty description. It uses the same error code as the
        // main-image builder.
        if ( isNull( imagem ) || !isStrWithData( descricao ) ){
            throw new ExceptionInvalidData("E.ERP.0831.001");
        }
        String hexImg = buildImage( imagem );
        DTOInfAdicionalProduto.DTOImagemProduto dto = new DTOInfAdicionalProduto.DTOImagemProduto();
        dto.setHexFotoProduto( hexImg );
        dto.setDescricao( descricao );
        return dto;
    }

    /**
     * Looks only at the first record for the product. It returns null when there is no record, and
     * otherwise whatever the binary service holds for that identifier.
     */
    public InfAdicionaisProduto findByProduto(Long idProduto) {
        InfAdicionalProduto vo = findFirstInfAdicionalProdutoByProduto(idProduto);
        if (vo != null) {
            return serviceBinInfAdcProd.getInfAdicionaisProduto(vo.getIdentificador());
        }
        return null;
    }

    public List<DTOMobileInfAdicionalProdImg> getThumbImagesProdutos(Long[] idProdutos) {
        List<InfAdicionalProduto> infsMentor = getDao().getInfAdicionalProdutos(idProdutos);
        // Maps the found records to distinct entity identifiers. For example, records with
        // identifiers 10, 10 and 11 give [10, 11]. An empty result returns before the binary
        // service is called.
        List idsArray = infsMentor.stream().mapToLong(InfAdicionalProduto::getIdentificador).distinct().boxed().collect(Collectors.toList());
        List<DTOMobileInfAdicionalProdImg> ret = new LinkedList<>();
        if(!ToolMethods.isWithData(idsArray)){
            return ret;
        }
        List<InfAdicionaisProduto> data = serviceBinInfAdcProd.getInfAdicionaisProduto(idsArray);
        for (InfAdicionaisProduto inf : data) {
            // Matches each binary row back to its record by idInfAdicional to recover the product
            // identifier. A row with no match is skipped.
            Optional<InfAdicionalProduto> bin = infsMentor.stream()
                    .filter(i -> isEquals(i.getIdentificador(), inf.getIdInfAdicional())).findFirst();
            if (bin.isPresent()) {
                DTOMobileInfAdicionalProdImg dto = new DTOMobileInfAdicionalProdImg();
                dto.setImage(inf.getHexFotoProduto());
                dto.setProdutoIdentificador(bin.get().getProduto().getIdentificador());
                ret.add(dto);
            }
        }
        return ret;
    }

    /**
     * Decodes the stored Base64 photo into a new temporary .png file, which the caller then owns.
     * Returns null when there is no record or the photo text is empty.
     */
    public File getImagemPrincipalProduto(Long idInfAdicionalProduto) throws ExceptionIO, ExceptionDecodeHexString64 {
        InfAdicionaisProduto vo = serviceBinInfAdcProd.getInfAdicionaisProduto(idInfAdicionalProduto);
        if (isNull(vo) || !isStrWithData(vo.getHexFotoProduto())){
            return null;
        }
        File arquivo = ToolFile.createTempFile("imagem", ".png");
        ToolFile.writeBytesOnFile(arquivo, ToolBase64.decodeBase64(vo.getHexFotoProduto()));
        return arquivo;
    }

    /**
     * Same decoding as the main photo, but the lookup uses a secondary image's own identifier.
     */
    public File getImagemProduto(Long identificador) throws ExceptionDecodeHexString64, ExceptionIO {
        String imagem = serviceBinInfImgAdcProd.getImagemProduto(identificador);
        if (!isStrWithData(imagem)) {
            return null;
        }
        File arquivo = ToolFile.createTempFile("imagem", ".png");
        ToolFile.writeBytesOnFile(arquivo, ToolBase64.decodeBase64(imagem));
        return arquivo;
    }

    public List<DTOInfAdicionalProduto.DTOImagemProduto> getImagensProdutoWeb(Long idInfAdicional) {
        List<DTOInfAdicionalProduto.DTOImagemProduto> ret = new LinkedList<>();
        // Each row is read positionally: index 0 is the Long image id and index 1 the String
        // description. No image bytes are loaded, so the list carries only metadata. A null or
        // empty result gives an empty list.
        List<Object[]> data = serviceBinInfImgAdcProd.getImagensProduto(idInfAdicional);
        if(isWithData( data )){
            for(Object[] inf : data){
                DTOInfAdicionalProduto.DTOImagemProduto dto = new DTOInfAdicionalProduto.DTOImagemProduto();
                dto.setIdentificador( (Long) inf[0] );
                dto.setDescricao( (String) inf[1] );
                ret.add( dto );
            }
        }
        return ret;
    }

    public DTOInfAdicionalProduto.DTOInfAdicionalProdInf buildInfTecAdicionalProduto(Long idModeloFichaTecnica) throws ExceptionObjNotFound {
        List<ItemInfAdicionalProdInf> dados = new LinkedList<>();
        // getOrThrow raises ExceptionObjNotFound for an unknown id, before the null check below is
        // reached.
        ModeloFichaTecnica modelo = serviceModeloFichaTecnica.getOrThrow(idModeloFichaTecnica);
        if(isNotNull( modelo )){
            InfAdicionalProdInf vo = new InfAdicionalProdInf();
            vo.setModeloFicha(modelo);
            // Builds an unsaved info block with one item per model item, in sequence order, each
            // keyed by that item's description. It returns only the DTO mapping of that block.
            List<ItemModeloFichaTecnica> itens  = helperModeloFichaTec.build(modelo).sortBySequece();
            for(ItemModeloFichaTecnica i : itens) {
                ItemInfAdicionalProdInf v = new ItemInfAdicionalProdInf();
                v.setChave(i.getDescricao());
                v.setItensModeloFichaTecnica( i );
                dados.add(v);
            }
            vo.setItemInfAdicionalProdInf( dados );
            return buildToDTOGeneric( vo, DTOInfAdicionalProduto.DTOInfAdicionalProdInf.class);
        }
        return null;
    }

    /**
     * Removes only the main photo from the binary service; the relational record is kept.
     */
    public void excluirImagemPrincipal(Long identificador) throws ExceptionObjNotFound {
        InfAdicionalProduto vo = getOrThrow(identificador);
        if(isNotNull( vo )){
            serviceBinInfAdcProd.deleteInfPrincipal(vo.getIdentificador());
        }
    }

    public void excluirImagemAdicional(Long identificador) throws ExceptionObjNotFound {
        // A null identifier does nothing.
        if(isNotNull( identificador ) ){
            serviceBinInfImgAdcProd.deleteImagemAdicionalProd( identificador );
        }
    }

    public TempSaveObj salvarInformacaoAdicionalProduto(DTOInfAdicionalProduto dto, ValidGeneric<InfAdicionalProduto> validator){
        TempSaveObj temp = new TempSaveObj();
        temp.setValidator(validator);
        InfAdicionalProduto toSave = buildToEntity( dto );
        // Clears the validator first so that errors from an earlier use of the same instance do
        // not block this save.
        validator.clearContainer();
        validator.isValidData( toSave );
        // When validation fails, nothing is persisted: the status is set to ERRO and the validator
        // stays on the result for reporting.
        if(validator.hasErrors()){
            temp.setStatus(EnumConstantsMentorStatus.ERRO);
            return temp;
        }
        beforeSave( toSave );
        // Image writes come after saveOrUpdate because they are keyed by the identifier it
        // assigns. If a binary write fails, the entity is already saved.
        toSave = saveOrUpdate( toSave );
        salvarImagemPrincipalProduto(dto.getImagemPrincipal(), toSave);
        salvarImagensProduto(dto.getImagensProduto(), toSave);
        temp.setResult( toSave );
        return temp;
    }

    /**
     * Does nothing when the DTO is null, the entity has no identifier, or the photo text is empty.
     */
    private void salvarImagemPrincipalProduto(DTOInfAdicionalProduto.DTOImagemPrincipalProduto dto, InfAdicionalProduto vo) {
        if (isNotNull(dto)) {
            if(isNotNull(vo.getIdentificador()) && isStrWithData(dto.getHexFotoProduto())){
                serviceBinInfAdcProd.newInfAdicionaisProduto(vo.getIdentificador(), dto.getHexFotoProduto());
            }
        }
    }

    /**
     * Makes one binary call per DTO, in list order, passing the description and photo text exactly
     * as received. Nothing is written for a null or empty list, or when the entity has no
     * identifier.
     */
    private void salvarImagensProduto(List<DTOInfAdicionalProduto.DTOImagemProduto> imgs, InfAdicionalProduto vo) {
        if (isWithData(imgs) && isNotNull(vo.getIdentificador())) {
            for(DTOInfAdicionalProduto.DTOImagemProduto img : imgs){
                serviceBinInfImgAdcProd.newInfAdicionaisImgProduto(vo.getIdentificador(), img.getDescricao(), img.getHexFotoProduto());
            }
        }
    }

}
