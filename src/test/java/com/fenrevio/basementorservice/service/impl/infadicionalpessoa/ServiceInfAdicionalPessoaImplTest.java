/*
 * Exercises image handling in two services. The person service turns an upload into a PNG that
 * fits within 1024 by 1024, stores it with the person's additional information and returns it as a
 * file. The product service saves encoded images given in its DTO and returns them as thumbnails
 * and image lists. The person flow runs in a fixed order: buildImagemPessoa, the DTO loaded
 * through the customer service, salvarInformacaoAdicionalPessoa, and only then the lookups by the
 * saved identifier.
 */
package com.fenrevio.basementorservice.service.impl.infadicionalpessoa;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import com.fenrevio.basementor.model.vo.InfAdicionalPessoa;
import com.fenrevio.basementor.model.vo.InfAdicionalProduto;
import com.fenrevio.basementor.model.vo.Pessoa;
import com.fenrevio.basementor.model.vo.Produto;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorservice.DadosTeste;
import com.fenrevio.basementorservice.service.impl.cliente.ServiceClienteImpl;
import com.fenrevio.basementorservice.service.impl.infadicionalproduto.ServiceInfAdicionalProdutoImpl;
import com.fenrevio.basementorspringcontext.config.SpringConfig;
import com.fenrevio.basementortools.tools.base64.ToolBase64;
import com.fenrevio.basementortools.tools.image.ToolImage;
import com.fenrevio.basementorvalidator.entities.ValidGenericImpl;
import com.fenrevio.touchvomodel.vo.infadicionalpessoa.web.DTOInfAdicionalPessoa;
import com.fenrevio.touchvomodel.vo.infadicionalproduto.web.DTOInfAdicionalProduto;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockMultipartFile;
import org.springframework.test.context.junit.jupiter.SpringJUnitConfig;

/**
 * Store and serve person and product images: an uploaded JPEG is reduced to the standard size
 * as PNG, stored in the binary store with the person's additional information and served back; a
 * product's images are stored on the product's record and served as thumbnails.
 */
@SpringJUnitConfig(SpringConfig.class)
class ServiceInfAdicionalPessoaImplTest {

    @Autowired
    ServiceInfAdicionalPessoaImpl serviceInfAdicionalPessoa;

    @Autowired
    ServiceInfAdicionalProdutoImpl serviceInfAdicionalProduto;

    @Autowired
    ServiceClienteImpl serviceCliente;

    @Test
    void uploadedImageIsStoredAsAStandardPngAndServedBack() throws Exception {
        // The 2000 by 1000 RGB image, with a filled square and written as JPEG, exceeds the 1024
        // limit in width.
        BufferedImage grande = new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB);
        grande.getGraphics().fillRect(100, 100, 500, 500);
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(grande, "jpg", jpg);

        // Returns the image DTO with the reduced image already in it and the description kept as
        // given.
        DTOInfAdicionalPessoa.DTOImagemPessoa img = (DTOInfAdicionalPessoa.DTOImagemPessoa) serviceInfAdicionalPessoa.buildImagemPessoa("Fachada",
                new MockMultipartFile("imagem", "fachada.jpg", "image/jpeg", jpg.toByteArray()));
        assertEquals("Fachada", img.getDescricao());
        // the person's record as the form opens it, saved back with the image
        Pessoa pessoa = DadosTeste.pessoa("Pessoa com foto", DadosTeste.cidade("Cidade da foto", "RS"));
        // Loads the DTO as the form would open it. It already carries the identifier of the
        // additional information record, which the save must keep.
        DTOInfAdicionalPessoa dto = serviceCliente.pesquisarInfAdicionalPessoa(pessoa.getIdentificador());
        dto.setImagensPessoa(List.of(img));
        // The empty validator accepts any entity. getResult yields the saved record.
        InfAdicionalPessoa salva = serviceInfAdicionalPessoa.salvarInformacaoAdicionalPessoa(dto, new ValidGenericImpl<InfAdicionalPessoa>() {
            @Override
            public void isValidData(InfAdicionalPessoa entity) {
            }
        }).getResult();
        assertEquals(dto.getIdentificador(), salva.getIdentificador());
        assertEquals(pessoa.getIdentificador(), salva.getPessoa().getIdentificador());

        // The listing carries each image's description but no image data (hexFotoPessoa is null).
        // The picture itself is fetched separately by its identifier.
        List<DTOInfAdicionalPessoa.DTOImagemPessoa> lista = (List<DTOInfAdicionalPessoa.DTOImagemPessoa>) serviceInfAdicionalPessoa.getImagensPessoaWeb(dto.getIdentificador());
        assertEquals(1, lista.size());
        assertEquals("Fachada", lista.getFirst().getDescricao());
        assertNull(lista.getFirst().getHexFotoPessoa());

        File arquivo = serviceInfAdicionalPessoa.getImagemPessoa(lista.getFirst().getIdentificador());
        BufferedImage lida = ImageIO.read(arquivo);
        // kept in proportion within 1024 x 1024
        assertEquals(1024, lida.getWidth());
        assertEquals(512, lida.getHeight());
        // The format is checked from the file's content through the ImageIO readers, not from its
        // name.
        assertEquals("png", ImageIO.getImageReaders(ImageIO.createImageInputStream(arquivo)).next().getFormatName().toLowerCase());

        // A missing upload is refused with ExceptionInvalidData, whereas processImage with null
        // bytes and null size returns null rather than throwing.
        assertThrows(ExceptionInvalidData.class, () -> serviceInfAdicionalPessoa.buildImagemPessoa("nada", null));
        assertNull(serviceInfAdicionalPessoa.processImage(null, null));
    }

    @Test
    void productImagesAreStoredOnTheProductsRecord() throws Exception {
        Produto produto = DadosTeste.produto(DadosTeste.empresa(DadosTeste.cidade("Cidade do produto", "RS")), "Produto com foto", null);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB), "png", png);
        // processImage with SIZE_STANDARD returns the encoded string that is then stored both as
        // the main image and as one side image.
        String foto = serviceInfAdicionalProduto.processImage(png.toByteArray(), ToolImage.SIZE_STANDARD);
        DTOInfAdicionalProduto dto = new DTOInfAdicionalProduto();
        dto.setProdutoIdentificador(produto.getIdentificador());
        dto.setImagemPrincipal(new DTOInfAdicionalProduto.DTOImagemPrincipalProduto());
        dto.getImagemPrincipal().setHexFotoProduto(foto);
        DTOInfAdicionalProduto.DTOImagemProduto lado = new DTOInfAdicionalProduto.DTOImagemProduto();
        lado.setDescricao("Lado");
        lado.setHexFotoProduto(foto);
        dto.setImagensProduto(List.of(lado));
        serviceInfAdicionalProduto.salvarInformacaoAdicionalProduto(dto, new ValidGenericImpl<InfAdicionalProduto>() {
            @Override
            public void isValidData(InfAdicionalProduto entity) {
            }
        });

        // The thumbnail for the product equals the main image as stored. getImagensProduto returns
        // one entry, although both a main image and a side image were saved.
        assertEquals(foto, serviceInfAdicionalProduto.getThumbImagesProdutos(new Long[]{produto.getIdentificador()}).getFirst().getImage());
        assertEquals(1, serviceInfAdicionalProduto.getImagensProduto(produto.getIdentificador()).size());
    }

    @Test
    void uploadedProductImagesAreReducedToTheStandardSize() throws Exception {
        // One 2000 by 1000 JPEG is reduced to 1024 by 512 both as the main image and as a side
        // image. Each result is base64, which ToolBase64 decodes back into image bytes.
        ByteArrayOutputStream jpg = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(2000, 1000, BufferedImage.TYPE_INT_RGB), "jpg", jpg);
        MockMultipartFile arquivo = new MockMultipartFile("imagem", "produto.jpg", "image/jpeg", jpg.toByteArray());

        String principal = serviceInfAdicionalProduto.buildImagemPrincipalProduto(arquivo).getHexFotoProduto();
        String lado = serviceInfAdicionalProduto.buildImagemProduto("Lado", arquivo).getHexFotoProduto();
        assertEquals(1024, ImageIO.read(new ByteArrayInputStream(ToolBase64.decodeBase64(principal))).getWidth());
        assertEquals(512, ImageIO.read(new ByteArrayInputStream(ToolBase64.decodeBase64(lado))).getHeight());
    }
}
